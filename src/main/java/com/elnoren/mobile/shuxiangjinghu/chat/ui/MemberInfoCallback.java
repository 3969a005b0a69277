package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.fanzhou.task.TaskCallbackAdapter;

import java.util.List;

/** Told that members' contacts were fetched: the group shows again with their avatars. */
class MemberInfoCallback extends TaskCallbackAdapter {

    final AddGroupByQrFragment fragment;

    MemberInfoCallback(AddGroupByQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (fragment.isAdded() && fragment.group != null && result instanceof List && !((List) result).isEmpty()) {
            fragment.showGroupInfo();
        }
    }
}
