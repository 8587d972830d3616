package push;

import android.app.Notification;
import android.content.Context;

import com.acos.push.IMessage;
import com.acos.push.PushClient;
import com.kg.v1.push.PushNavigator;
import com.kg.v1.push.PushNotifier;

import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Push messages: set up once per process at start, it registers with the push SDK and shows each
 * message it hands over as a notification.
 */
public class PushManager implements PushClient.MessageListener {

    private static final PushManager sInstance = new PushManager();

    private Context context;
    private String processName;
    /** Least time (ms) between two shown push notifications. */
    private long showSpaceTime;
    /** When this process last showed a push notification (ms), 0 for never. */
    private long lastShowTime;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String processName) {
        this.context = context.getApplicationContext();
        this.processName = processName;
        lastShowTime = 0;
        PushNavigator.initPushAccount(this.context, processName);
        PushClient.shared().register(this.context, this);
    }

    public void setShowSpaceTime(long showSpaceTime) {
        this.showSpaceTime = showSpaceTime;
    }

    /** A pushed message: built off the main thread, as its image may take a while to load. */
    @Override
    public void onMessage(final Context context, final IMessage message) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                show(context, message);
            }
        });
    }

    /** Shows the message unless one was shown less than the least time ago. */
    private synchronized void show(Context context, IMessage message) {
        long now = System.currentTimeMillis();
        if (lastShowTime > 0 && now - lastShowTime < showSpaceTime) {
            return;
        }
        Notification notification = PushNotifier.buildNotification(context, message);
        if (notification != null) {
            PushNotifier.notifyAndCount(context, message.getId().hashCode(), notification);
            lastShowTime = now;
        }
    }
}
