package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/**
 * The group chat detail screen as its parts see it: GroupDetailListener is what the screen does
 * for them (the members to pick, a member tapped, a group picture chosen).
 */
public final class GroupDetailView {

    private GroupDetailView() {
    }

    public interface GroupDetailListener {
        /** A picture was chosen for the group (its file path, its type and width). */
        void onImageChosen(String path, int type, int width);

        void openSelectMembers();

        void onMemberClicked(String uid);
    }
}
