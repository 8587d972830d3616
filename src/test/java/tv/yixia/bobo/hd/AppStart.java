package tv.yixia.bobo.hd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.acos.push.PushClient;
import com.kg.v1.player.model.VideoModel;

import account.UserSession;
import api.ApiUrls;
import apiserver.ApiServer;
import apiserver.PlayerApi;

/**
 * The host's part of the README's start command: launches the manifest's launcher activity as
 * Android would (through the manifest's Application), against the API stand-in on a free local
 * port, on a tablet-sized screen, prints the visible screen and saves a screenshot to
 * target/start-screen.png.
 * Run with {@code mvn -B test -Dtest=AppStart}; with {@code -Dpush=<message JSON>} the push
 * stand-in then hands the app that message, and the notification it posts is printed and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static ApiServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        server();
    }

    /**
     * Starts the API stand-in once and points the app's "api.host" setting at it; call it before
     * the Application starts (from a @BeforeClass).
     */
    public static ApiServer server() throws IOException {
        if (sServer == null) {
            sServer = new ApiServer().start(0);
            System.setProperty("api.host", sServer.getHost());
        }
        return sServer;
    }

    /**
     * Decoding is the device's: gives the media player's shadow each seed video's play URL with
     * the video's duration (prepared at once). Call it in the test, after the sandbox's reset.
     */
    public static void playableVideos() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            String[] time = e.getAsJsonObject().get("duration").getAsString().split(":");
            int duration = (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) * 1000;
            String url = sServer.getHost() + PlayerApi.filePath(e.getAsJsonObject().get("mediaId").getAsString());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    /** The phone sign-in dialog shown is filled in and sent; returns once the session is in. */
    public static void signIn(String phone, String password) throws InterruptedException {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> UserSession.getInstance().isLogin());
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void start() throws Exception {
        playableVideos();
        Activity activity = launch();
        // half a second for the first answers of the stand-in to arrive and show
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen of " + activity.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        for (String path : new String[]{ApiUrls.PostApiPaths.GLOBAL_CONFIG, ApiUrls.Query.VIDEO_CATEGORIES,
                ApiUrls.Query.VIDEO_INDEX, ApiUrls.START_URL, ApiUrls.CLIENT_EVENT_URL}) {
            System.out.println("== API stand-in received " + path + ": " + sServer.received(path).size());
        }
        if (System.getProperty("push") != null) {
            push(System.getProperty("push"));
        }
        if (System.getProperty("tap") != null) {
            tapVideo(activity, Integer.parseInt(System.getProperty("tap")));
        }
    }

    /** Taps the Home grid's video at that place and prints the screen it opens, 3 s later. */
    private static void tapVideo(Activity home, int position) throws Exception {
        await(() -> home.findViewById(R.id.id_recyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.id_recyclerView)).getAdapter().getItemCount() > position);
        RecyclerView grid = home.findViewById(R.id.id_recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("== tapped video " + position + ", opened " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "");
    }

    /**
     * Hands the message to the push stand-in, waits for its notification (null if none came) and
     * returns it.
     */
    public static Notification receivePush(String message) throws Exception {
        PushClient.shared().receive(message);
        int id = new JSONObject(message).getString("id").hashCode();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getNotification(id) != null);
        return shadowOf(nm).getNotification(id);
    }

    /** Taps the notification: starts the activity its click intent names and returns it. */
    public static Activity tap(Notification notification) throws ClassNotFoundException {
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Class<? extends Activity> cls = Class.forName(click.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, click).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void push(String message) throws Exception {
        Notification notification = receivePush(message);
        if (notification == null) {
            System.out.println("== push: no notification");
            return;
        }
        System.out.println("== push notification: \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "\" \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" style "
                + notification.extras.getString(Notification.EXTRA_TEMPLATE) + ", image "
                + (notification.contentView != null));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the tap starts is printed
        }
        Activity target = tap(notification);
        System.out.println("== tapped: " + target.getClass().getName());
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Object video = next.getSerializableExtra("playParams");
            System.out.println("== it started " + next.getComponent() + " " + next.getExtras()
                    + (video instanceof VideoModel ? " video " + ((VideoModel) video).getVideoId() : ""));
        }
    }

    /** Starts the activity that answers the launcher intent and lets its first work run. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Pauses, stops and destroys the activities a test started, so they leave the shared event bus. */
    public static void close(List<Activity> started) {
        for (Activity activity : started) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view.isSelected()) {
            line.append(" [selected]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
