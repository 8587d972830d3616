package tv.yixia.bobo.hd;

import android.app.Activity;
import android.content.Context;

import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.index.follow.FollowLoginActivity;

import tv.yixia.bobo.hd.fragment.HdDownloadFragment;
import tv.yixia.bobo.hd.fragment.HdFeedbackFragment;

/**
 * What the HD screens take from the app: the pages the Mine tab opens, its sign-in, and the
 * opening of a scheme typed into the search box.
 */
public class HdSettingsManager {

    private static final HdSettingsManager sInstance = new HdSettingsManager();

    public static HdSettingsManager getInstance() {
        return sInstance;
    }

    /** The class name of the Mine tab's download page. */
    public String getDownloadPageClassName() {
        return HdDownloadFragment.class.getName();
    }

    /** The class name of the Mine tab's feedback page. */
    public String getFeedbackPageClassName() {
        return HdFeedbackFragment.class.getName();
    }

    /** Opens the sign-in over the activity. */
    public void openLogin(Activity activity) {
        FollowLoginActivity.start(activity, null);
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
