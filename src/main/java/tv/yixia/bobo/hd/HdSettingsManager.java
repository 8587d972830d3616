package tv.yixia.bobo.hd;

import android.app.Activity;

import com.kg.v1.index.follow.FollowLoginActivity;

import tv.yixia.bobo.hd.fragment.HdDownloadFragment;
import tv.yixia.bobo.hd.fragment.HdFeedbackFragment;

/**
 * What the HD screens take from the app: the pages the Mine tab opens, and its sign-in.
 */
public class HdSettingsManager {

    private static final HdSettingsManager sInstance = new HdSettingsManager();

    public static HdSettingsManager getInstance() {
        return sInstance;
    }

    /** The class name of the Mine tab's download page. */
    public String getChannelId() {
        return HdDownloadFragment.class.getName();
    }

    /** The class name of the Mine tab's feedback page. */
    public String getAppName() {
        return HdFeedbackFragment.class.getName();
    }

    /** Opens the sign-in over the activity. */
    public void attachActivity(Activity activity) {
        FollowLoginActivity.start(activity, null);
    }
}
