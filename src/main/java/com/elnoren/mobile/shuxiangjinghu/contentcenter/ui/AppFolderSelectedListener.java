/*
 * Once the folder dialog reports a choice, marks the app as added and stamps it with the logged-in
 * user's id and unit id. It then stores the app through the collection manager and records the
 * current time as the last change time in the subscription preferences. Last, it redraws the outer
 * list so the row shows its new state.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/** Adds the app to the user's collection once a folder is chosen, and redraws the list. */
class AppFolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {

    final ResourceListAdapter.ItemClickListener adapter;
    final AppInfo appInfo;
    final View view;
    final AppCollectionManager appCollectionManager;

    AppFolderSelectedListener(ResourceListAdapter.ItemClickListener adapter, AppInfo appInfo, View view,
            AppCollectionManager appCollectionManager) {
        this.adapter = adapter;
        this.appInfo = appInfo;
        this.view = view;
        this.appCollectionManager = appCollectionManager;
    }

    @Override
    public void onSelectedFolderId(long selectedId, Resource selectedFolder) {
        UserInfo user = LoginManager.getInstance(view.getContext()).getUserInfo();
        // With no logged-in user, the owner and unit are left as they were, but the app is still
        // marked added and stored.
        if (user != null) {
            appInfo.setOwner(user.getId());
            appInfo.setUnitId(user.getUnitId());
        }
        // Set before the add so the stored copy carries the added flag; without a collection
        // manager, only the in-memory flag changes.
        appInfo.setAdded(true);
        if (appCollectionManager != null) {
            appCollectionManager.add(appInfo);
        }
        RssPrefs.setLastChangeTime(view.getContext(), System.currentTimeMillis());
        adapter.getOuterAdapter().notifyDataSetChanged();
    }
}
