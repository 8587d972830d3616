package com.kg.v1.index.base;

/**
 * A feed page of the home screen: it loads its cards and can be refreshed from outside.
 */
public interface IBasePageFragment {

    void loadData(boolean isLoadMore);

    boolean clickToPullDownRefresh(boolean pullToRefresh);
}
