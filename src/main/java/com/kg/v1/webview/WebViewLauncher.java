package com.kg.v1.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mirovex.ads.model.AdItem;

/**
 * Opens a web page in the app's web screen: {@code new WebViewLauncher.Builder(context)
 * .setUrl(url)...build().start()}.
 */
public class WebViewLauncher {

    private final Context context;
    private final Intent intent;

    private WebViewLauncher(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /** Starts the web screen; from a context that is no activity in a new task. */
    public void start() {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void load() {
        start();
    }

    public static class Builder {

        private final Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            intent = new Intent(context, WebViewActivity.class);
        }

        public Builder setUrl(String url) {
            intent.putExtra(WebViewActivity.EXTRA_URL, url);
            return this;
        }

        public Builder setTitle(String title) {
            intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
            return this;
        }

        public Builder setShareEnabled(boolean shareEnabled) {
            intent.putExtra("shareEnabled", shareEnabled);
            return this;
        }

        /** What the page is opened for (0: a plain page, 4: a red packet). */
        public Builder setAction(int action) {
            intent.putExtra("action", action);
            return this;
        }

        public Builder setImmersive(boolean immersive) {
            intent.putExtra("immersive", immersive);
            return this;
        }

        /** The ad whose landing page this is. */
        public Builder setAdItem(AdItem adItem) {
            intent.putExtra("adItem", adItem);
            return this;
        }

        /** The business the page belongs to (1: a video channel, 2: other). */
        public Builder setType(int type) {
            intent.putExtra("type", type);
            return this;
        }

        public Builder setFlag(boolean flag) {
            intent.putExtra("flag", flag);
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            intent.putExtra("fullScreen", fullScreen);
            return this;
        }

        public WebViewLauncher build() {
            return new WebViewLauncher(context, intent);
        }
    }
}
