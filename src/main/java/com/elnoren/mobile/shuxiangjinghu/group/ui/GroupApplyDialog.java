package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * The application dialog as the group's topic list names it (GroupApplyDialog.ApplyCallback is
 * ApplyDialog.ApplyCallback).
 */
public class GroupApplyDialog extends ApplyDialog {
    public GroupApplyDialog(Context context, Group group, LoaderManager loaderManager, int loaderId) {
        super(context, group, loaderManager, loaderId);
    }
}
