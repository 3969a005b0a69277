/*
 * Keeps the join button in step with a running group join and applies the result locally. Start
 * and finish toggle the button and the progress indicator. On success the group is marked joined,
 * its member count rises by one, the header is redrawn and a greeting names the group.
 * GroupManager, the topics and the group info are then reloaded. On failure the server message is
 * shown, or a default message.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class GroupJoinCallback implements GroupJoinDialog.GroupJoinDialogListener {
    final TopicListFragment2 fragment;

    GroupJoinCallback(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinStarted() {
        // Disables the button and shows progress while the join runs. onJoinFinished undoes both.
        this.fragment.joinButton.setEnabled(false);
        this.fragment.joinProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onJoinFinished() {
        this.fragment.joinButton.setEnabled(true);
        this.fragment.joinProgress.setVisibility(View.GONE);
    }

    @Override
    public void onJoinSucceeded() {
        // The cached group is updated in place first, so that refreshHeader, called next, already
        // sees the joined status and a count one higher, for example 10 becoming 11.
        this.fragment.group.setStatus_join(1);
        this.fragment.group.setMem_count(this.fragment.group.getMem_count() + 1);
        this.fragment.refreshHeader();
        ToastUtils.show(this.fragment.activity, new StringBuilder(String.valueOf("欢迎加入")).append(this.fragment.group.getName()).append("小组，快去留下你的足迹吧").toString());
        // Refreshes GroupManager's data in REFRESH mode, with the activity as context, before this
        // fragment's own reloads.
        GroupManager.getInstance(this.fragment.activity).load(this.fragment.activity, GroupManager.LoadMode.REFRESH);
        this.fragment.reloadTopics();
        this.fragment.reloadGroupInfo();
    }

    @Override
    public void onJoinFailed(String message) {
        if (StringUtils.isEmpty(message)) {
            message = "加入小组失败";
        }
        ToastUtils.show(this.fragment.activity, message);
    }

    @Override
    public void onJoinResponse(TData<String> tData) {
    }
}
