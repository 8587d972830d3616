package plugin;

import android.app.Activity;

import java.util.Map;

/**
 * The component that loads the capture and video plugin ("component.bobo.plugin.load").
 */
public interface PluginComponent {

    boolean isInstalled();

    /** Opens the plugin in a mode: 1 capture, 2 video. */
    void launch(Activity activity, int mode);

    /** Opens the plugin in a mode, with the statistics of the entry that opened it. */
    void launch(Activity activity, int mode, Map<String, String> statParams);
}
