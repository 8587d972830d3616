/*
 * Stand-in for the social sign-in SDK (WeChat, QQ, Sina), whose apps and servers cannot be had
 * here. Each sign-in shows a plain consent dialog in place of the platform's app: "Allow" hands
 * back this device's account on that platform (an open id made of the platform and the device's
 * id), "Cancel" or Back reports a cancel. The app's own server then signs that account in.
 */
package video.yixia.tv.bbuser.oauth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.lang.ref.WeakReference;

public class OAuthManager {

    public static final int WECHAT = 1;
    public static final int QQ = 2;
    public static final int SINA = 3;
    private static final String[] PLATFORMS = {null, "wechat", "qq", "sina"};
    private static final String[] NAMES = {null, "WeChat", "QQ", "Sina Weibo"};

    private static final OAuthManager sInstance = new OAuthManager();

    private WeakReference<Context> context;
    /** The platform whose sign-in is open, 0 for none. */
    private static int inProgress;

    public static OAuthManager getInstance(Context context) {
        sInstance.context = new WeakReference<>(context);
        return sInstance;
    }

    public void loginWeChat(OauthCallback callback) {
        authorize(WECHAT, callback);
    }

    public void loginQq(OauthCallback callback) {
        authorize(QQ, callback);
    }

    public void loginSina(OauthCallback callback) {
        authorize(SINA, callback);
    }

    public boolean isWeChatInstalled() {
        return true;
    }

    public boolean isWeChatSupported() {
        return true;
    }

    /** The platforms' apps answer through the activity; this stand-in answers in its dialog. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static boolean isInProgress(int platform) {
        return inProgress == platform;
    }

    private void authorize(final int platform, final OauthCallback callback) {
        final Context ctx = context.get();
        inProgress = platform;
        new AlertDialog.Builder(ctx)
                .setTitle(NAMES[platform])
                .setMessage("Allow this app to sign you in with your " + NAMES[platform] + " account?")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inProgress = 0;
                        String device = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                        callback.onSuccess(platform, new OauthInfo(PLATFORMS[platform], PLATFORMS[platform] + "-" + device));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        inProgress = 0;
                        callback.onCancel(platform);
                    }
                })
                .show();
    }
}
