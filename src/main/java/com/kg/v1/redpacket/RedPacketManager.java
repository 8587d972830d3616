package com.kg.v1.redpacket;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import account.LoginLauncher;

/**
 * Red packets: the URL patterns of pages that may hand them out, and the chance config of their
 * requests, as the global config serves them.
 */
public class RedPacketManager {

    private static final RedPacketManager sInstance = new RedPacketManager();

    private final List<Pattern> urlWhitelist = new ArrayList<>();
    private JSONObject requestChance;

    public static RedPacketManager getInstance() {
        return sInstance;
    }

    /** Takes the URL patterns of a JSON array of regular expressions; a bad array keeps the old ones. */
    public synchronized void setUrlWhitelist(String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            List<Pattern> patterns = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                patterns.add(Pattern.compile(array.getString(i)));
            }
            urlWhitelist.clear();
            urlWhitelist.addAll(patterns);
        } catch (Exception ignored) {
            // keeps the old patterns
        }
    }

    /** Takes the request chance config, a JSON object; a bad one keeps the old one. */
    public synchronized void setRequestChance(String json) {
        try {
            requestChance = new JSONObject(json);
        } catch (Exception ignored) {
            // keeps the old config
        }
    }

    /** Signs in from a red packet's page (the login source tells which). */
    public void startLogin(Activity activity, int source) {
        LoginLauncher.getInstance().startLogin(activity, source);
    }
}
