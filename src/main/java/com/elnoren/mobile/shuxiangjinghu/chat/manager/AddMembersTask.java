package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Adds the selection to an existing group chat; the refreshed group is saved by the reply parse.
 */
class AddMembersTask extends GroupTaskBase {

    final String groupId;

    AddMembersTask(GroupChatLauncher launcher, String url, List<NameValuePair> params, String groupId) {
        super(launcher, url, params);
        this.groupId = groupId;
    }

    @Override
    protected void onPostExecute(com.fanzhou.to.TData<EMGroup> result) {
        // The reply may carry no group id when the members were added to this same group.
        if (result.getResult() == 1) {
            ToastUtils.showText(launcher.context, "添加成功");
            reportResult(1);
        } else {
            onFailed(result);
        }
    }

    @Override
    void onGroup(EMGroup group) {
        reportResult(1);
    }
}
