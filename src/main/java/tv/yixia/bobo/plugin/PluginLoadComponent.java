/*
 * Starts RecordActivity of the bobo_camera plugin through RePlugin, with the requested mode as the
 * "mode" extra and any statistics params as string extras. Shows a toast when RePlugin cannot
 * start it.
 */
package tv.yixia.bobo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;

import java.util.Map;

import plugin.PluginComponent;
import tv.yixia.bobo.hd.R;

/**
 * Opens the capture and video plugin through RePlugin, in the mode asked for; tells the user
 * when the plugin cannot be opened.
 */
public class PluginLoadComponent implements PluginComponent {

    static final String PLUGIN_NAME = "bobo_camera";
    static final String RECORD_ACTIVITY = "tv.yixia.bobo.camera.RecordActivity";

    @Override
    public boolean isInstalled() {
        return RePlugin.isPluginInstalled(PLUGIN_NAME);
    }

    @Override
    public void launch(Activity activity, int mode) {
        // The same launch with no statistics params.
        launch(activity, mode, null);
    }

    @Override
    public void launch(Activity activity, int mode, Map<String, String> statParams) {
        Intent intent = RePlugin.createIntent(PLUGIN_NAME, RECORD_ACTIVITY).putExtra("mode", mode);
        if (statParams != null) {
            for (Map.Entry<String, String> param : statParams.entrySet()) {
                // Added after the mode, so a param keyed "mode" replaces it.
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        // RePlugin reports false when it could not start the activity; that is the only case the
        // user is told about.
        if (!RePlugin.startActivity(activity, intent)) {
            Toast.makeText(activity, R.string.plugin_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
