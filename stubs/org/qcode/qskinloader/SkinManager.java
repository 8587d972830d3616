/*
 * Stand-in for QSkinLoader's SkinManager (org.qcode.qskinloader), which no registry serves: the
 * app ships one skin, its default resources, so applying the skin to a view tree sets each skin
 * attribute a view declares (background, textColor, textColorHint, kept on the view under the
 * tag id below as attribute name -> resource id) from those resources.
 */
package org.qcode.qskinloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SkinManager {

    /** The key of a view's skin attributes (a Map of attribute name to resource id). */
    public static final int TAG_SKIN_ATTRS = 0x7f5f0001;

    private static final SkinManager sInstance = new SkinManager();

    public static SkinManager getInstance() {
        return sInstance;
    }

    /** The skin helper of one view. */
    public static ISkinViewHelper with(final View view) {
        return new ISkinViewHelper() {
            @Override
            public ISkinViewHelper setViewAttrs(String attrName, int resId) {
                Map<String, Integer> attrs = new HashMap<>();
                attrs.put(attrName, resId);
                view.setTag(TAG_SKIN_ATTRS, attrs);
                return this;
            }

            @Override
            @SuppressWarnings("unchecked")
            public ISkinViewHelper addViewAttrs(String attrName, int resId) {
                Object tag = view.getTag(TAG_SKIN_ATTRS);
                Map<String, Integer> attrs = tag instanceof Map ? (Map<String, Integer>) tag : new HashMap<String, Integer>();
                attrs.put(attrName, resId);
                view.setTag(TAG_SKIN_ATTRS, attrs);
                return this;
            }

            @Override
            public ISkinViewHelper addViewAttrs(String attrName, String value) {
                if ("alpha".equals(attrName)) {
                    view.setAlpha(Float.parseFloat(value));
                }
                return this;
            }

            @Override
            public void cleanAttrs(boolean clearChild) {
                view.setTag(TAG_SKIN_ATTRS, null);
                if (clearChild && view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        with(group.getChildAt(i)).cleanAttrs(true);
                    }
                }
            }

            @Override
            public void applySkin(boolean applyChild) {
                sInstance.applySkin(view, applyChild);
            }
        };
    }

    /** Applies the view's skin attributes, and its children's when applyChild is set. */
    public void applySkin(View view, boolean applyChild) {
        Object tag = view.getTag(TAG_SKIN_ATTRS);
        if (tag instanceof Map) {
            for (Map.Entry<?, ?> attr : ((Map<?, ?>) tag).entrySet()) {
                int resId = (Integer) attr.getValue();
                if ("background".equals(attr.getKey())) {
                    view.setBackgroundResource(resId);
                } else if ("textColor".equals(attr.getKey()) && view instanceof TextView) {
                    ((TextView) view).setTextColor(view.getResources().getColorStateList(resId));
                } else if ("textColorHint".equals(attr.getKey()) && view instanceof TextView) {
                    ((TextView) view).setHintTextColor(view.getResources().getColorStateList(resId));
                }
            }
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true);
            }
        }
    }
}
