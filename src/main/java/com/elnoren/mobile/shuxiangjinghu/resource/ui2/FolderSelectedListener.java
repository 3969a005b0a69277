/*
 * Handles the result of the folder move dialog by moving the fragment's selected resource into the
 * chosen folder. It removes the resource from the list shown now, saves it with the new folder id
 * and a fresh order value, and adjusts the subscription counts of the source and target folders.
 * It then syncs the share type, starts a ResultStatusTask on the resource URL, stamps the sync and
 * update times, and calls refreshIfChanged. The selectedResource and folderInfo fields on the
 * fragment must be set before this callback fires.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ToastUtils;

class FolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {

    final FolderShelfFragment fragment;

    FolderSelectedListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedFolderId(long selectedFolderId, Resource selectedFolderResource) {
        fragment. listView.closeSwipeMenu();
        // Picking the folder that is already shown changes nothing beyond closing the swipe menu.
        if (selectedFolderId != fragment.folderInfo.getCfid()) {
            fragment.resources.remove(fragment.selectedResource);
            // The success toast appears only while the fragment is added, but the move itself goes
            // ahead in either case.
            if (fragment.isAdded()) {
                ToastUtils.showToast(fragment.activity, "操作成功");
            }
            fragment.adapter.notifyDataSetChanged();
            // The row leaves the list first. The stored copy is then rewritten with the target
            // folder id and an order value taken from nextOrder.
            fragment.selectedResource.setCfid(selectedFolderId);
            fragment.selectedResource.setOrder(ResourceDao2.getInstance(fragment.activity).nextOrder());

            ResourceDao2.getInstance(fragment.activity).saveResource(fragment.selectedResource);
            // Target id -1 skips the target count update and the share-type sync, but the source
            // folder's count still drops below.
            if (selectedFolderId != -1) {
                UserInfo userInfo = LoginManager.getInstance(fragment.activity).getCurrentUser();
                // The target folder record is looked up by its id converted to a string, with a
                // fixed type code. If no record is found, only the count bump is skipped.
                Resource folder = ResourceDao2.getInstance(fragment.activity).findResource(userInfo, "" + selectedFolderId, "100000017");
                if (folder != null) {
                    FolderInfo folderInfo = ResourceUtils.toFolderInfo(folder);
                    // Counts move by one each way, so moving from a folder with 5 subscriptions to
                    // one with 2 leaves 4 and 3.
                    folderInfo.setSubsCount(folderInfo.getSubsCount() + 1);
                    ResourceDao2.getInstance(fragment.activity).updateResource(ResourceUtils.toFolderResource(folderInfo));
                }
                fragment.folderStore.syncShareType(userInfo, fragment.shelfManager, selectedFolderId, fragment.selectedResource);
            }
            fragment.folderInfo.setSubsCount(fragment.folderInfo.getSubsCount() - 1);
            ResourceDao2.getInstance(fragment.activity).updateResource(ResourceUtils.toFolderResource(fragment.folderInfo));
            ResultStatusTask statusTask = new ResultStatusTask();
            statusTask.setUseCache(true);
            // The URL is built after setCfid, so it carries the target folder id rather than the
            // one being left.
            statusTask.execute(new String[]{ApiUrls.getResourceUrl(fragment.activity, fragment.selectedResource.getCfid(), fragment.selectedResource.getKey(), fragment.selectedResource.getCataid())});
            RssPrefs.setLastSyncTime(fragment.activity, System.currentTimeMillis());
            RssPrefs.setLastUpdateTime(fragment.activity, System.currentTimeMillis());
            fragment.refreshIfChanged();
        }

    }

}
