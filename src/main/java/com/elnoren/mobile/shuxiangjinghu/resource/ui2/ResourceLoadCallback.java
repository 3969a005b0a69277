/*
 * Receives the result of a folder load for the sub-data fragment. Results are dropped if the view
 * is gone or the user has changed. Otherwise the list is replaced under a class-wide lock and
 * extra rows from ResourceDbHelper are put at its front. The count of those extra rows sets
 * whether the system-app item is visible. Finally, while hasPendingLoad is false, it forces a sync
 * for an empty list and either stops loading or starts a sync.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoader;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSyncManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDbHelper;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

class ResourceLoadCallback implements ResourceLoader.FolderRefreshListener {
    final MyAndFriendsSubDataFragment fragment;
    ResourceLoadCallback(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onResourcesLoaded(long cfid, List<Resource> items, UserInfo userInfo) {
        // 资源加载是否完成
        fragment.resourceLoading = false;
        // 如果当前界面已经退出，不进行资源初始化操作
        if (fragment.isViewDestroyed()) {
            // The loaded items are cleared when the view is gone, so the list does not keep them.
            items.clear();
            return;
        }
        LoginManager loginManager = LoginManager.getInstance(fragment.getActivity());
        // Results that belong to a user who is no longer current are ignored, leaving the list
        // unchanged.
        if (!loginManager.isCurrentUser(userInfo)) {
            return;
        }
        // The lock is on the fragment class, so this replacement cannot interleave with other code
        // that locks the same class.
        synchronized (MyAndFriendsSubDataFragment.class) {
            fragment.resources.clear();
            fragment.resources.addAll(items);
            fragment.listAdapter.notifyDataSetChanged();
            items.clear();
        }
        fragment.unusedResources = ResourceDbHelper.getInstance(fragment.activity).getResources(userInfo.getId(), "100000009", "-1");
        fragment.resources.addAll(0, fragment.unusedResources);
        // Exactly 4 extra rows hide the system-app item; any other count, including 0, shows it.
        if (fragment.unusedResources.size() == 4)
        {
            fragment.systemAppItem.hide();
        } else {
            fragment.systemAppItem.show();
        }
        fragment.listAdapter.notifyDataSetChanged();
        fragment.resourceManager.refresh(fragment.activity);
        // Once hasPendingLoad becomes true, later loads skip this block until login or logout
        // clears it again.
        if (!fragment.hasPendingLoad) {
            if (fragment.isListEmpty()) {
                ResourceSyncManager.getInstance().setForceSync(fragment.activity, true);
            }
            // A finished sync marks loading done; otherwise a sync is started, and the check runs
            // again on a later load.
            if (ResourceSyncManager.getInstance().isSyncFinished(fragment.activity)) {
                fragment.hasPendingLoad = true;
                fragment.stopFolderLoading();
            } else {
                ResourceSyncManager.getInstance().startSync(fragment.activity);
            }
        }
    }
}
