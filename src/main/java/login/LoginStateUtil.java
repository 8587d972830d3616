package login;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import accountstate.AccountState;

/**
 * The parts of the player that follow the sign-in state: a signed-in user gets the compact
 * layout and bold titles; a restricted account is in teenager mode.
 */
public class LoginStateUtil {

    public static boolean isLoggedIn() {
        return AccountState.getInstance().isLoggedIn();
    }

    public static boolean isTeenagerMode() {
        return AccountState.getInstance().isRestricted();
    }

    /** A title is bold while signed in. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(null, isLoggedIn() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
