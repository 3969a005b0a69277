/*
 * Forwards GroupMenu choices to the fragment. Create group starts CreateNewGroupActivity, and
 * category and my topics open their screens. Create folder calls openCreateFolder with null.
 * Attention shows a new AttentionTrendFragment inside the attention fragment when one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionTrendFragment;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupMenu;

class GroupMenuListener implements GroupMenu.OnMenuClickListener {
    final GroupListFragment3 fragment;

    GroupMenuListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateGroupClick() {
        Intent intent = new Intent(fragment.getActivity(), CreateNewGroupActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onCategoryClick() {
        fragment.openGroupCategory();
    }

    @Override
    public void onAttentionClick() {
        // Without an attention fragment, the click does nothing.
        if (fragment.attentionFragment != null) {
            AttentionTrendFragment trendFragment = AttentionTrendFragment.newInstance(true);
            fragment.attentionFragment.showFragment(trendFragment);
        }
    }

    @Override
    public void onCreateFolderClick() {
        // null goes to the one-argument overload that GroupItemActionListener calls with a folder
        // row's GroupFolder.
        fragment.openCreateFolder(null);
    }

    @Override
    public void onMyTopicsClick() {
        fragment.openMyTopics();
    }
}
