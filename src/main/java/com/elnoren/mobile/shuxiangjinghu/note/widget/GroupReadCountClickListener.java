/*
 * Opens the member list of a topic: the Intent names TopicMemberListFragment and is passed to the
 * FragmentHost instead of being started as an activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.group.Topic4Newest;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicMemberListFragment;

/**
 * The read count of a personal topic row: lists the readers.
 */
class GroupReadCountClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final Topic4Newest item;
    final int readCount;
    /**
     * Comes from the row's creator. It is the only route by which this tap reaches a screen.
     */
    final FragmentHost fragmentHost;

    GroupReadCountClickListener(ShareDynamicItemView itemView, Topic4Newest item, int readCount, FragmentHost fragmentHost) {
        this.itemView = itemView;
        this.item = item;
        this.readCount = readCount;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), TopicMemberListFragment.class);
        // The topic id goes as a string, while the read count stays an int extra.
        intent.putExtra("topicId", "" + item.getId());
        intent.putExtra("readCount", readCount);
        // The host decides how the fragment Intent is shown.
        fragmentHost.startFragment(intent);
    }
}
