/*
 * Handles taps on reply rows: drops rapid repeat taps, marks the tapped reply read and redraws the
 * list at once, then hands the reply to the fragment for navigation.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

/**
 * 我的回复项目点击事件.
 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    final ReplyMeFragment fragment;

    ReplyItemClickListener(ReplyMeFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (ClickUtils.isFastClick()) {
            return;
        }
        // The position counts header rows too; getItemAtPosition on the parent resolves it through
        // the list's own adapter.
        ReplyMe replyMe = (ReplyMe) parent.getItemAtPosition(position);
        replyMe.setIsRead(1);
        fragment.adapter.notifyDataSetChanged();
        ReplyMeFragment.dispatchReplyClick(fragment, replyMe);
    }
}
