/*
 * Stand-in for QSkinLoader's per-view helper (org.qcode.qskinloader), which no registry serves:
 * it keeps a view's skin attributes (see SkinManager) and applies them.
 */
package org.qcode.qskinloader;

public interface ISkinViewHelper {

    /** The view's skin attributes become this one attribute: its name and resource id. */
    ISkinViewHelper setViewAttrs(String attrName, int resId);

    /** Adds one attribute to the view's skin attributes. */
    ISkinViewHelper addViewAttrs(String attrName, int resId);

    /** Sets an attribute of the view given by its value ("alpha", "0.5") at once. */
    ISkinViewHelper addViewAttrs(String attrName, String value);

    /** Drops the view's skin attributes, and its children's when clearChild is set. */
    void cleanAttrs(boolean clearChild);

    /** Applies the view's skin attributes, and its children's when applyChild is set. */
    void applySkin(boolean applyChild);
}
