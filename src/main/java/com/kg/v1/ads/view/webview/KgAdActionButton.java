package com.kg.v1.ads.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An ad's action button (download, open, call).
 */
public class KgAdActionButton extends TextView {

    public KgAdActionButton(Context context) {
        super(context);
    }

    public KgAdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
