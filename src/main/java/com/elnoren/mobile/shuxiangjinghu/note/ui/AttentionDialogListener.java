/*
 * Routes the group menu popup's attention events to the fragment: a refresh request opens the
 * fragment's own topic view, and an added attention opens the attention trend screen through the
 * fragment's callback.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.attention.feed.AttentionTrendFragment;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupMenuPopup;

class AttentionDialogListener implements GroupMenuPopup.AttentionListener {

    final GroupListFragment2 fragment;

    AttentionDialogListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupRefresh() {
        fragment.openMyTopic();
    }

    @Override
    public void onAttentionAdded() {
        // Nothing opens when no host has set attentionCallback.
        if (fragment.attentionCallback != null) {
            AttentionTrendFragment f = AttentionTrendFragment.newInstance(true);
            fragment.attentionCallback.openFragment(f);
        }
    }
}
