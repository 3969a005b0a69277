package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Reload button handler; repeats the pull-to-refresh call loadMembers(false).
 */
class GroupReloadClickListener implements View.OnClickListener {
    final GroupMembersPage page;

    GroupReloadClickListener(GroupMembersPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.loadMembers(false);
    }
}
