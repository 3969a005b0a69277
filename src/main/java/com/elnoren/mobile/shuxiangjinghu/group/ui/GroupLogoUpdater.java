/*
 * Copies the logo image from new group data into an existing group, reporting false when there is
 * no group to change and true after the copy.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class GroupLogoUpdater implements GroupManager.GroupUpdater {

    final SearchMemberFragment.LogoUploadTask editor;

    GroupLogoUpdater(SearchMemberFragment.LogoUploadTask editor) {
        this.editor = editor;
    }

    @Override
    public boolean update(Group group, Group newData) {
        if (group == null) {
            return false;
        }
        group.setLogo_img(newData.getLogo_img());
        return true;
    }
}
