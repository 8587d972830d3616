/*
 * A ListView that adds no behavior of its own; both constructors pass the context and XML
 * attributes straight to ListView.
 */
package com.commonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A plain list of rows.
 */
public class SimpleListView extends ListView {

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
