package activitystack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that keep themselves on the app's stack while they live (the player screens).
 */
public class ActivityStack {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void add(Activity activity) {
        sActivities.add(activity);
    }

    public static void remove(Activity activity) {
        sActivities.remove(activity);
    }

    public static int size() {
        return sActivities.size();
    }
}
