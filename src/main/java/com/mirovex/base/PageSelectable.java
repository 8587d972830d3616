package com.mirovex.base;

/**
 * A pager page told when it becomes the selected page.
 */
public interface PageSelectable {

    /**
     * @param item what the pager keeps for the page (its tab info)
     */
    void onPageSelected(Object item);
}
