/*
 * On logout, empties the feed list and reloads it. Clearing first makes loadData request page 1.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

class RefreshCallback implements ExitCallback {

    final AttentionFragment fragment;

    RefreshCallback(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        fragment.dataList.clear();
        fragment.loadData();
    }

}
