/*
 * Forwards the group footer's two options to GroupProfileFragment, calling loadMembers for retry
 * and confirmExit for quit.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupActionListener implements GroupFooterView.OptionListener {

    final GroupProfileFragment host;

    GroupActionListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onRetry() {//重试加载
        host.loadMembers();
    }

    @Override
    public void onQuit() {//退出群组
        host.confirmExit();
    }
}
