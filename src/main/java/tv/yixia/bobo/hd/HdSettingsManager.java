package tv.yixia.bobo.hd;

import android.app.Activity;
import android.content.Context;

import com.kg.v1.ads.utils.SchemeJumpHelper;

/**
 * The bridge between the HD screens and the app that hosts them.
 */
public class HdSettingsManager {

    private static final HdSettingsManager sInstance = new HdSettingsManager();

    public static HdSettingsManager getInstance() {
        return sInstance;
    }

    /**
     * Opens typed text that is a scheme URI ("scheme://..."), as a link would.
     *
     * @return true when the text was a scheme and was opened
     */
    public boolean handleScheme(Context context, String text) {
        if (!(context instanceof Activity) || text == null || !text.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.+")) {
            return false;
        }
        SchemeJumpHelper.jump((Activity) context, text, -1);
        return true;
    }
}
