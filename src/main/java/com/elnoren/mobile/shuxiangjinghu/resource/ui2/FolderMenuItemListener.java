package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.main.ui.ActionMenuCallback;

/**
 * The options menu of a folder: create a folder or a course in it, or edit its resources.
 */
class FolderMenuItemListener extends ActionMenuCallback {

    final FolderShelfFragment fragment;

    FolderMenuItemListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateFolderClick() {
        fragment.openCreateFolder();
    }

    @Override
    public void onCreateCourseClick() {
        fragment.openCreateCourse();
    }

    @Override
    public void onManageClick() {
        fragment.openEditMode(0);
    }
}
