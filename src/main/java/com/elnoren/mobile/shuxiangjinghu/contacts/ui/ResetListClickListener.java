/*
 * Reload handler for GroupMemberListFragment, reached through its MemberLoaderCallbacks. It shows
 * the loading view, hides the reload view and loads members again.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class ResetListClickListener implements View.OnClickListener {
    final  GroupMemberListFragment.MemberLoaderCallbacks holder;

    ResetListClickListener(GroupMemberListFragment.MemberLoaderCallbacks aHolder) {
        holder = aHolder;
    }

    @Override
    public void onClick(View v) {
        holder.outer.mLoadingView.setVisibility(View.VISIBLE);
        holder.outer.mReloadView.setVisibility(View.GONE);
        holder.outer.loadMembers();
    }
}
