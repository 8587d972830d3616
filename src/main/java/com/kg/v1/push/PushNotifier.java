/*
 * Builds and posts push notifications. buildNotification creates the click intent (via
 * buildClickIntent) and a delete broadcast intent on a UI-handler thread, waits up to 2 s on a
 * latch for them, and builds them itself on the calling thread if they are not ready. It then
 * chooses the sound, configures the channel or pre-O sound, grouping and icons, and, when a
 * message image loads, adds custom RemoteViews filled by fillRemoteViews. notifyAndCount posts a
 * built notification and raises a stored count while the app is not in the foreground.
 * showTestNotifications drives the same builder with a fixed in-memory message.
 */
package com.kg.v1.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.acos.player.R;
import com.acos.push.IMessage;
import com.acos.util.SystemUitl;
import com.mirovex.statistic.ActivityLifecycle;
import com.kg.v1.welcome.WelcomeActivity;

import appcontext.AppContext;
import accountstate.AccountState;
import appconfig.AppConstants;
import settings.GeneralSettings;
import imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 客户端 显示推送 utilities
 */

public class PushNotifier {
    /**
     * Compiled lazily by the first stripSpecialMarks call and then reused for every later call.
     */
    static Pattern punctuationPattern;
    //sync use and make sure send event to ui thread once
    //Note: Notification Builder may create in not ui thread
    private static Object notifyLock = new Object();
    /**
     * Created under notifyLock at the start of each build, counted down by the UI-handler task,
     * and set back to null in the finally block so the next build gets a fresh latch.
     */
    private static CountDownLatch notifyLatch;

    /**
     * Runs on the thread pool because buildNotification can block for up to 2 s waiting on the
     * latch.
     */
    public static void showTestNotifications() {

        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Fixed message with id "123test", showType 1 and contentType 1 but a null image,
                // so the plain layout is built. Gold task 1 with sound type 1 selects the gold
                // sound resource, and gold number 20 selects summary group alerts. Its setters do
                // nothing, so the title stripping and contentType override in the builder leave it
                // unchanged.
                IMessage testMessage = new IMessage() {

                    @Override
                    public Object getMessage() {
                        return null;
                    }

                    @Override
                    public void setMessage(Object o) {

                    }

                    @Override
                    public int getType() {
                        return 1;
                    }

                    @Override
                    public int getMsgType() {
                        return 1;
                    }

                    @Override
                    public int getShowType() {
                        return 1;
                    }

                    @Override
                    public void setShowType(int type) {

                    }

                    @Override
                    public String getMsgBody() {
                        return "";
                    }

                    @Override
                    public String getTitle() {
                        return "test";
                    }

                    @Override
                    public void setTitle(String title) {

                    }

                    @Override
                    public String getConetnt() {
                        return "test content";
                    }

                    @Override
                    public void setContent(String content) {

                    }

                    @Override
                    public String getId() {
                        return "123test";
                    }

                    @Override
                    public void setId(String id) {

                    }

                    @Override
                    public String getVId() {
                        return "test123";
                    }

                    @Override
                    public void setVId(String id) {

                    }

                    @Override
                    public String getMsgId() {
                        return "test123";
                    }

                    @Override
                    public void setTime(long time) {

                    }

                    @Override
                    public long getTime() {
                        return 0;
                    }

                    @Override
                    public boolean nowJump() {
                        return false;
                    }

                    @Override
                    public void setNowJump(boolean nowJump) {

                    }

                    @Override
                    public void setContentId(String id) {

                    }

                    @Override
                    public String getContentId() {
                        return null;
                    }

                    @Override
                    public void setInformType(String informType) {

                    }

                    @Override
                    public String getInformType() {
                        return "1";
                    }

                    @Override
                    public void setContentType(int contentType) {

                    }

                    @Override
                    public int getContentType() {
                        return 1;
                    }

                    @Override
                    public void setImage(String image) {

                    }

                    @Override
                    public String getImage() {
                        return null;
                    }

                    @Override
                    public void setCMId(String cMId) {

                    }

                    @Override
                    public String getCMId() {
                        return "cid";
                    }

                    @Override
                    public void setABId(String aBId) {

                    }

                    @Override
                    public String getABId() {
                        return "abId";
                    }

                    @Override
                    public void setTaskId(String taskId) {

                    }

                    @Override
                    public String getTaskId() {
                        return "taskId";
                    }

                    @Override
                    public void setSoundType(int soundType) {

                    }

                    @Override
                    public void setIsGoldTask(int isGoldTask) {

                    }

                    @Override
                    public int getSoundType() {
                        return 1;
                    }

                    @Override
                    public int getIsGoldTask() {
                        return 1;
                    }

                    @Override
                    public int getGoldNum() {
                        return 20;
                    }

                    @Override
                    public void setGoldNum(int goldNum) {

                    }
                };
                Notification notification = buildNotification(AppContext.get(), testMessage);
                NotificationManager ns = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
                // All four notifications share the message id, and therefore the same
                // PendingIntent request code; only the distinct notify ids keep them as separate
                // entries.
                ns.notify(1234, notification);
                ns.notify(12341, buildNotification(AppContext.get(), testMessage));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Notification notification = buildNotification(AppContext.get(), testMessage);
                        ns.notify(1235, notification);
                    }
                }, 1000);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Notification notification = buildNotification(AppContext.get(), testMessage);
                        ns.notify(1236, notification);
                    }
                }, 2000);
            }
        });
    }

    /**
     * 构造通知
     *
     * @param message
     * @return
     */
    public static Notification buildNotification(final Context context, final IMessage message) {

        // The whole build holds notifyLock, so two concurrent builds never create or clear the
        // shared latch at the same time.
        synchronized (notifyLock) {
            // A two-slot array lets the anonymous runnable hand back the click intent and the
            // delete intent, because captured locals must be effectively final.
            final Intent[] intents = new Intent[2];
            if (notifyLatch == null) {
                notifyLatch = new CountDownLatch(1);
            }
            // The UI-handler task builds the click intent and a delete broadcast carrying the
            // message as a VideoPushMsg, then releases the waiting builder.
            UIHandlerUtils.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    intents[0] = buildClickIntent(context, message);
                    intents[1] = new Intent(PushDelBrocastReceiver.ACTION_DELETE);
                    intents[1].putExtra("push_extra_id", PushView.VideoPushMsg.convertFrom(message));
                    try {
                        if (notifyLatch != null) {
                            notifyLatch.countDown();
                        }
                    } catch (Throwable e) {
                    }
                }
            });
            Intent intent;
            Intent delintent;
            try {
                // Waits at most 2000 ms; a timeout or interrupt is swallowed, and the slot check
                // below decides which intents to use.
                notifyLatch.await(2000, TimeUnit.MILLISECONDS);

            } catch (Throwable e) {
            } finally {
                notifyLatch = null;
                // If the UI task has not filled both slots in time, both intents are built here on
                // the calling thread with the same content.
                if (intents == null || intents.length < 2 || intents[0] == null || intents[1] == null) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e("Push", "thread intent");
                    }
                    intent = buildClickIntent(context, message);
                    delintent = new Intent(PushDelBrocastReceiver.ACTION_DELETE);
                    delintent.putExtra("push_extra_id", PushView.VideoPushMsg.convertFrom(message));
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.e("Push", "ui thread intent");
                    }
                    intent = intents[0];
                    delintent = intents[1];
                }
            }

            // The large icon is decoded from the small-icon resource; if decoding returns null,
            // the method returns null and builds no notification.
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), getSmallIconRes());
            Notification notification = null;
            if (logo == null) {
                return notification;
            }

            // On the OS variant detected by SystemUitl, '@', '！' and '!' in the title and content
            // are replaced with spaces, and the result is written back into the caller's message.
            if (SystemUitl.isMeizuFlymeOS()) {
                message.setTitle(StringUtils.maskNull(stripSpecialMarks(message.getTitle())));
                message.setContent(StringUtils.maskNull(stripSpecialMarks(message.getConetnt())));
            }
            // The request code is the hashCode of the message id, so an id must be non-null. With
            // FLAG_UPDATE_CURRENT, a new click intent for the same id replaces the extras of the
            // earlier pending one.
            int id = message.getId().hashCode();
            PendingIntent clickPendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Flags 0 reuse any existing matching delete PendingIntent with the same request code
            // without updating its extras.
            PendingIntent delPendingintent = PendingIntent.getBroadcast(context, id, delintent, 0);

            // The default is the system notification sound. A gold task with sound type 1 uses the
            // bundled gold sound, and sound type -1 uses the bundled silent resource, overriding
            // the earlier choice. For example, gold task 1 with sound type -1 ends on the silent
            // resource.
            Uri soundAddress = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (message.getIsGoldTask() == 1) {
                if (message.getSoundType() == 1) {
                    soundAddress = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.glod_type1_notificationsound);
                }
            }
            if (message.getSoundType() == -1) {
                soundAddress = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_silent_type2);
            }

            String title = message.getTitle();
            // When AccountState.isEnabled and the title is non-null, the title is trimmed and the
            // first of two fixed names it contains is replaced with app_name; only one of the two
            // is ever replaced.
            if (AccountState.getInstance().isEnabled() && title != null) {
                if (title.contains("波波视频")) {
                    title = title.trim().replace("波波视频", AppContext.get().getResources().getString(R.string.app_name));
                } else if (title.contains("涛涛头条")) {
                    title = title.trim().replace("涛涛头条", AppContext.get().getResources().getString(R.string.app_name));
                }
            }

            // The builder's channel id is the package name, the same id the channel below is
            // created with on O and later.
            NotificationCompat.Builder builderOld = new NotificationCompat.Builder(context, AppContext.get().getPackageName())
                    .setLargeIcon(logo)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(title)
                    .setTicker(message.getConetnt())
                    .setContentText(message.getConetnt())
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL);

            // On O and later, sound and vibration come from the channel, which is created only
            // while none exists. The sound type of the first message to create it decides the
            // channel's sound and vibration for later ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager.getNotificationChannel(AppContext.get().getPackageName()) == null) {
                    NotificationChannel mChannel = new NotificationChannel(AppContext.get().getPackageName(), AppContext.get().getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription(AppContext.get().getResources().getString(R.string.app_name));
                    mChannel.enableLights(false);
                    mChannel.setLightColor(Color.RED);

                    AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder();
                    audioAttributes.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION);
                    audioAttributes.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    mChannel.setSound(soundAddress, audioAttributes.build());
                    if (message.getSoundType() != -1) {
                        mChannel.enableVibration(true);
                        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    } else {
                        mChannel.enableVibration(false);
                    }
                    manager.createNotificationChannel(mChannel);
                }
            } else {
                // Before O, the chosen sound is set on each notification.
                builderOld.setSound(soundAddress);
            }

            // A positive gold number only sets summary-only group alerts and assigns no group
            // here; otherwise the notification gets its own group keyed by the message id, as a
            // non-summary.
            if (message.getGoldNum() > 0) {
                builderOld.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
            } else {
                builderOld.setGroup(message.getId())
                        .setGroupSummary(false);
            }

            builderOld.setContentIntent(clickPendingIntent)
                    .setDeleteIntent(delPendingintent);
            // Lollipop and later use the 24 variant; older versions use getSmallIconRes, the same
            // resource decoded as the large logo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builderOld.setSmallIcon(R.mipmap.ic_notification_24);
            } else {
                builderOld.setSmallIcon(PushNotifier.getSmallIconRes());
            }

            // Red-packet messages are forced to contentType 2, so with an image they get the
            // custom compact layouts but no big picture style.
            if (message.getShowType() == PushView.SHOW_TYPE_Red_Packe_MSG) {
                message.setContentType(2);
            }

            // Image layouts are tried only for content types 1 and 2 with a non-empty image; every
            // other case builds the plain notification.
            if ((message.getContentType() == 1 || message.getContentType() == 2) && !TextUtils.isEmpty(message.getImage())) {

                Bitmap loadImg;
                try {
                    // Can block for about 10 s; on failure a "push_load_img_err" event is reported
                    // and the plain notification is built.
                    loadImg = loadImageWithRetry(message.getImage());
                } catch (Throwable e) {
                    loadImg = null;
                    DebugLog.e("PushTest", "====" + e.toString());
                    String msg = e.toString();
                    // Caps the reported text; for example, a 300-character message is cut to its
                    // first 255 characters.
                    if (msg.length() > 256) {
                        msg = msg.substring(0, 255);
                    }
                    PushView.onStatisticsEvent("push_load_img_err", message, null, msg);
                }
                if (loadImg != null) {
                    PushView.onStatisticsEvent("push_load_img_succ", message);

                    Bitmap playbitmap = BitmapFactory.decodeResource(AppContext.get().getResources(), R.mipmap.push_notify_play);

                    // The collapsed and heads-up views are filled by the same routine and differ
                    // only in their layout resource.
                    RemoteViews small = new RemoteViews(AppContext.get().getPackageName(), R.layout.push_small_content);
                    fillRemoteViews(small, message, playbitmap, loadImg, logo);
                    builderOld.setCustomContentView(small);

                    RemoteViews fixh = new RemoteViews(AppContext.get().getPackageName(), R.layout.push_small_content_fixh);
                    fillRemoteViews(fixh, message, playbitmap, loadImg, logo);
                    builderOld.setCustomHeadsUpContentView(fixh);

                    //image
                    if (message.getContentType() == 1) {
                        // with big picture style
                        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
                        // Only contentType 1 gets the big picture style plus a custom expanded
                        // view holding the image, logo, play icon, content and app name.
                        builderOld.setStyle(pictureStyle);
                        pictureStyle.bigPicture(loadImg);
                        pictureStyle.bigLargeIcon(loadImg);
                        pictureStyle.setSummaryText(message.getConetnt());
                        builderOld.setStyle(pictureStyle);

                        RemoteViews big = new RemoteViews(AppContext.get().getPackageName(), R.layout.push_big_content2);
                        big.setImageViewBitmap(R.id.push_notification_icon, loadImg);
                        big.setImageViewBitmap(R.id.push_notification_logo, logo);
                        big.setImageViewBitmap(R.id.push_notification_icon_play, playbitmap);
                        big.setTextViewText(R.id.push_content_txt, message.getConetnt());
                        big.setTextViewText(R.id.push_notification_name, AppContext.get().getResources().getString(R.string.app_name));
                        builderOld.setCustomBigContentView(big);

                        notification = builderOld.build();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The built notification's bigContentView is also assigned directly on
                            // Jelly Bean and later.
                            notification.bigContentView = big;
                        }
                    } else {
                        notification = builderOld.build();
                    }
                } else {
                    notification = builderOld.build();
                }

            } else {
                notification = builderOld.build();
            }

            return notification;
        }
    }

    private static String stripSpecialMarks(String value) {
        try {
            if (punctuationPattern == null) {
                punctuationPattern = Pattern.compile("[\\@\\！\\!]");
            }
        } catch (PatternSyntaxException pse) {
        }
        if (!TextUtils.isEmpty(value) && punctuationPattern != null) {
            Matcher punctuationMatcher = punctuationPattern.matcher(value);
            if (punctuationMatcher != null) {
                value = punctuationMatcher.replaceAll(" ");
            }
        }
        return value;
    }

    /**
     * One resource serves as both the decoded large logo and the pre-Lollipop small icon.
     */
    public static int getSmallIconRes() {
        return R.mipmap.ic_notification;
    }

    /**
     * 构造点击通知的 Intent：支持的消息进入 DispatchActivity，否则打开 WelcomeActivity
     *
     * @return
     */
    public static Intent buildClickIntent(Context context, IMessage msg) {
        Intent intent;
        // A message passing PushView.isCheckSupportMsg opens DispatchActivity with a VideoPushMsg
        // under "key1", the key handlePushIntent reads. NEW_TASK is set because the context is not
        // required to be an activity.
        if (PushView.isCheckSupportMsg(msg)) {
            DebugLog.d("Push", "getIntent===");
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.setClass(context, DispatchActivity.class);
            intent.putExtra("key1", PushView.VideoPushMsg.convertFrom(msg));

        } else {
            //不支持的消息，打开启动页
            DebugLog.d("Push", "msg excep===");
            // An unsupported message opens WelcomeActivity and carries no message extras.
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, WelcomeActivity.class);
        }
        return intent;
    }

    /**
     * Makes up to 10 attempts and sleeps 1 s after each null result, so it can block for about 10
     * s and must not run on the UI thread. If every attempt fails, it throws an exception whose
     * message is "net is not availabe" when the network is down and empty otherwise; loader
     * exceptions propagate unchanged.
     */
    private static Bitmap loadImageWithRetry(String image) throws Throwable {
        Bitmap bitmap = null;
        try {
            int retry = 0;
            StringBuffer sb = new StringBuffer();
            while (retry < 10) {
                bitmap = ImageLoader.getInstance().loadBitmap(AppContext.get(), image);
                if (bitmap == null) {
                    retry++;
                    Thread.sleep(1000);
                } else {
                    break;
                }
            }
            if (bitmap == null) {
                if (!NetworkUtils.isNetworkAvailabe(AppContext.get())) {
                    sb.append("net is not availabe");

                }
                throw new Exception(sb.toString());
            }
        } catch (Throwable e) {
            throw e;
        }

        return bitmap;
    }

    /**
     * Synchronized on the class so the count's read, increment and write are not interleaved
     * between callers. A null notification throws before anything is posted. In the background, a
     * stored count of 3 becomes 4 and is passed to AppConstants.setNotificationCount.
     */
    public synchronized static void notifyAndCount(@NonNull Context context, int id, @NonNull Notification notification) {
        if (notification == null) {
            throw new NullPointerException("notification == null");
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
        if (!ActivityLifecycle.isForeground()) {
            int count = GeneralSettings.getInstance().getInt("kg_notification_count", 0) + 1;
            AppConstants.setNotificationCount(context, count);
            GeneralSettings.getInstance().putInt("kg_notification_count", count);
        }
    }

    /**
     * remoteview 填充
     */
    private static void fillRemoteViews(RemoteViews remoteViews, IMessage msg, Bitmap playbitmap, Bitmap loadImg,
                                        Bitmap logo) {

        remoteViews.setImageViewBitmap(R.id.push_notification_icon, loadImg);
        remoteViews.setImageViewBitmap(R.id.push_notification_icon_play, playbitmap);
        // The play overlay is hidden for showType 2 and red-packet messages and shown for every
        // other type.
        remoteViews.setViewVisibility(R.id.push_notification_icon_play,
                (msg.getShowType() == 2 || msg.getShowType() == PushView
                        .SHOW_TYPE_Red_Packe_MSG) ? View.GONE : View.VISIBLE);
        remoteViews.setImageViewBitmap(R.id.push_notification_logo, logo);
        // Formats the current time as "MM-dd HH:mm", splits it on the space and shows only the
        // second part, the HH:mm time.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String[] datestr = sdf.format(new Date()).split(" ");
        remoteViews.setTextViewText(R.id.push_notification_date, datestr[1]);
        remoteViews.setTextViewText(R.id.push_content_txt, msg.getConetnt());
        // Fixed colours: black content text, and gray app name and time.
        remoteViews.setTextColor(R.id.push_content_txt, Color.parseColor("#ff000000"));
        remoteViews.setTextColor(R.id.push_notification_name, Color.parseColor("#919191"));
        remoteViews.setTextViewText(R.id.push_notification_name, AppContext.get().getResources().getString(R.string.app_name));
        remoteViews.setTextColor(R.id.push_notification_date, Color.parseColor("#919191"));
    }
}
