/*
 * Finds the name of the current process and tells whether a name belongs to the main process or to
 * a plugin process.
 */
package video.yixia.tv.lab.extra;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Process helpers: the main process carries the package name, a plugin process the package name
 * with a ":p" suffix.
 */
public class AssistantTools {

    private static final String PLUGIN_PROCESS_SUFFIX = ":p";

    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list falls through to the fallback below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The running processes are matched on the pid of this process.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // If no running process matches, this falls back to the process name declared in the
        // application info.
        return context.getApplicationInfo().processName;
    }

    public static boolean isMainProcess(Context context, String processName) {
        // The name must equal the package name exactly; a null name gives false.
        return TextUtils.equals(context.getPackageName(), processName);
    }

    public static boolean isPluginProcess(Context context, String processName) {
        // This is a prefix test, so with package "com.app" both "com.app:p" and "com.app:p1" count
        // as plugin processes.
        return processName != null && processName.startsWith(context.getPackageName() + PLUGIN_PROCESS_SUFFIX);
    }
}
