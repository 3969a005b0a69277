package com.elnoren.mobile.shuxiangjinghu.coverFlow.listener;

/** Told by a market's cover flow when it refreshes and when its data has loaded. */
public interface CoverFlowListener {
    void onRefresh();

    void onDataLoaded(Object data);
}
