package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Other apps on the device: whether one is installed, launching it, installing an APK.
 */
public class AppUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app at its scheme when one is given, else at its launcher page. */
    public static boolean launch(Context context, String packageName, String scheme) {
        Intent intent;
        if (!TextUtils.isEmpty(scheme)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).setPackage(packageName);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        return intent != null && IntentUtils.safeStartActivity(context, intent);
    }

    /** Hands the APK file to the system's installer. */
    public static boolean install(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return IntentUtils.safeStartActivity(context, intent);
    }
}
