/*
 * Maps the send-type label chosen in the notify header to the matching picker on the receiver
 * activity, by comparing the label with each localized resource string in turn.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.NotifyHeaderView;
import com.fanzhou.util.StringUtils;

class SendTypeSelectListener implements NotifyHeaderView.OnSendTypeListener {
    final SelReceiverActivity activity;

    SendTypeSelectListener(SelReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendTypeSelected(String string) {

        // Labels are compared with strings looked up at call time, so matching follows the current
        // locale. The first equal string wins, later branches are never checked, and a label that
        // matches none of them opens nothing. The friends label matches a branch with an empty
        // body, so it also opens nothing.
        if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_SelectGroup), string)) {// 小组
            activity.openGroupPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts), string)) {// 单位通信录
            activity.openGroupMemberPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_MyContacts), string)) {// 我的联系人
            activity.openDeptMemberPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_myclass), string)) {// 我的班级
            activity.openClazzPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_MyFriends), string)) {// 我的好友：不处理
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_notes_group_addmember_MyGrouChat), string)) {// 我的群
            activity.openChatGroupPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_SendWeChat_Persongroup), string)) {// 标签组
            activity.openMemberPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_my_attention), string)) {
            activity.openFollowerPicker();
        } else if (StringUtils.isEqual(activity.getString(R.string.pcenter_message_attention_my), string)) {
            activity.openFollowingPicker();
        }
    }
}
