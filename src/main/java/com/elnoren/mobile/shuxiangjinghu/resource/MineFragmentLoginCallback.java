/*
 * On a refresh signal, reloads the first page of recent items. It does so only when the fragment
 * is attached, no recent load is already running and a user is logged in.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;

class MineFragmentLoginCallback implements RefreshDispatcher.RefreshListener {

    private final MineFragment fragment;

    MineFragmentLoginCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.isAdded() && !fragment.isRecentLoading()
                && LoginManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            fragment.loadRecent(1);
        }
    }
}
