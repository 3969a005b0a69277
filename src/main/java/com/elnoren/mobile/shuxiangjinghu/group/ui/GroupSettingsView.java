package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Member footer of the group info screen (GroupInfoFragment): what its buttons report.
 */
public class GroupSettingsView {

    public interface GroupDialogCallback {
        void onLoadMore();
        void onExitClick();
        void onMemberManageClick();
    }

    private GroupSettingsView() {
    }
}
