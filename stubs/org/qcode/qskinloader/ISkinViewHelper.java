/*
 * Stand-in for QSkinLoader's per-view helper (org.qcode.qskinloader), which no registry serves:
 * it keeps a view's skin attributes (see SkinManager) and applies them.
 */
package org.qcode.qskinloader;

public interface ISkinViewHelper {

    /** The view's skin attributes become this one attribute: its name and resource id. */
    ISkinViewHelper setViewAttrs(String attrName, int resId);

    /** Applies the view's skin attributes, and its children's when applyChild is set. */
    void applySkin(boolean applyChild);
}
