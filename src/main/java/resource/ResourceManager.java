package resource;

import org.json.JSONObject;

import prefs.PrefsStore;

/**
 * The downloadable resources the global config serves (native libraries, web resources, sdt,
 * theme) and the plugins (shop, baidu): each update keeps the served descriptor (version, url,
 * md5, ...) in this store; a null one means the server serves none, and the kept one is dropped.
 */
public class ResourceManager extends PrefsStore {

    static final String SO = "res_so";
    static final String WEB = "res_web";
    static final String SDT = "res_sdt";
    static final String THEME = "res_theme";
    static final String SHOP_PLUGIN = "plugin_shop";
    static final String BAIDU_PLUGIN = "plugin_baidu";

    private static final ResourceManager sInstance = new ResourceManager();

    private ResourceManager() {
        super("resource_settings");
    }

    public static ResourceManager getInstance() {
        return sInstance;
    }

    public void updateSo(JSONObject json) {
        update(SO, json);
    }

    public void updateWebResource(JSONObject json) {
        update(WEB, json);
    }

    public void updateSdt(JSONObject json) {
        update(SDT, json);
    }

    /**
     * @param loadNow true to load the plugins again at once; otherwise the next
     *                {@link PluginManager#reload()} picks it up
     */
    public void updateShopPlugin(JSONObject json, boolean loadNow) {
        update(SHOP_PLUGIN, json);
        if (loadNow) {
            PluginManager.getInstance().reload();
        }
    }

    public void updateTheme(JSONObject json) {
        update(THEME, json);
    }

    public void updateBaiduPlugin(JSONObject json) {
        update(BAIDU_PLUGIN, json);
    }

    /** The kept descriptor of a resource, or null. */
    JSONObject get(String key) {
        String json = getString(key, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private void update(String key, JSONObject json) {
        putString(key, json == null ? null : json.toString());
    }
}
