/*
 * Passes the footer's two options on to the member search fragment: retry goes to retryLoad and
 * quit goes to quitGroup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupActionCallback2 implements GroupFooterView.OptionListener {

    final SearchMemberFragment fragment;

    GroupActionCallback2(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.retryLoad();
    }

    @Override
    public void onQuit() {
        fragment.quitGroup();
    }
}
