/*
 * Maps each tab of the group's tab bar to a fragment action. The announcement tab creates an
 * announcement when the group has none, and otherwise opens the current one's URL. The notice tab
 * creates a notice when the group's auth has sendNotice equal to 1, and otherwise opens the notice
 * list with false.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupMenuActionListener implements GroupTabView.TabClickListener {
    final TopicListFragment2 fragment;

    GroupMenuActionListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceClick() {
        this.fragment.openResourceList();
    }

    @Override
    public void onMemberClick() {
        this.fragment.openMemberList();
    }

    @Override
    public void onAnnouncementClick() {
        if (this.fragment.group.getAnnouncement() == null) {
            this.fragment.createAnnouncement();
        } else {
            this.fragment.openAnnouncementUrl(this.fragment.group.getAnnouncement().getAnnouncementUrl());
        }
    }

    @Override
    public void onChatClick() {
        this.fragment.openChat();
    }

    @Override
    public void onNoticeClick() {
        // With no GroupAuth on the group, the notice tab does nothing at all.
        if (this.fragment.group.getGroupAuth() != null) {
            if (this.fragment.group.getGroupAuth().getSendNotice() == 1) {
                this.fragment.createNotice();
            } else {
                TopicListFragment2.openNoticeList(this.fragment, false);
            }
        }
    }
}
