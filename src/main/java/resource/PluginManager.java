package resource;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugins the app may load: the shop and baidu plugins whose descriptors the
 * {@link ResourceManager} keeps.
 */
public class PluginManager {

    private static final PluginManager sInstance = new PluginManager();

    private final Map<String, JSONObject> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return sInstance;
    }

    /** Takes the plugin descriptors kept now; a plugin no longer served is dropped. */
    public synchronized void reload() {
        plugins.clear();
        for (String key : new String[]{ResourceManager.SHOP_PLUGIN, ResourceManager.BAIDU_PLUGIN}) {
            JSONObject plugin = ResourceManager.getInstance().get(key);
            if (plugin != null) {
                plugins.put(key, plugin);
            }
        }
    }
}
