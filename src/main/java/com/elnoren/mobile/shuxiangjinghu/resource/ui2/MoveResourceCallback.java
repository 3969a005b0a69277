/*
 * Handles a folder chosen in the move dialog for the fragment's selected resource. A cfid of -1,
 * or the resource's current folder, is ignored. Otherwise the resource gets the new cfid and a
 * fresh order, and it is removed from the list at the stored position. It is then moved in the
 * resource database and saved through ResourceDao2. A move request is also sent to the server.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ToastUtils;

/**
 * 移动资源到文件夹的动作回调
 * 
 */
class MoveResourceCallback implements FolderMoveDialog.OnFolderSelectedListener {
    final MyAndFriendsSubDataFragment fragment;
    final int position;
    MoveResourceCallback(MyAndFriendsSubDataFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSelectedFolderId(long cfid, Resource folder) {
        // For example, if the resource is already in folder 5, choosing 5 does nothing; choosing 7
        // moves it.
        if (cfid != -1 && cfid != fragment.selectedResource.getCfid()) {
            fragment.selectedResource.setCfid(cfid);
            fragment.selectedResource.setOrder(ResourceDao2.getInstance(fragment.activity).getNextOrder());
            fragment.resources.remove(position);//移除列表中的资源

            String account = fragment.accountManager.getAccount();
            fragment.resourceDbHelper.moveResource(account, fragment.resourceManager,cfid,fragment.selectedResource);
            // The order is fetched again after moveResource, and this later value is the one
            // saveResource stores.
            fragment.selectedResource.setOrder(ResourceDao2.getInstance(fragment.activity).getNextOrder());
            ResourceDao2.getInstance(fragment.activity).saveResource(fragment.selectedResource);
            
            // The toast, time stamps and folder refresh need the fragment to be attached. The
            // database changes above and the server request below happen either way.
            if (fragment.isAdded()) {
                ToastUtils.showToast(fragment.activity, "操作成功");
                RssPrefs.saveModifyTime(fragment.activity, System.currentTimeMillis());
                RssPrefs.saveRefreshTime(fragment.activity, System.currentTimeMillis());
                fragment.refreshFolderIfChanged();
            }
            // The server request is sent only after the local save, so local state already shows
            // the move whatever the request returns.
            ResultStatusTask update = new ResultStatusTask();
            update.setUseCache(true);
            update.execute(new String[]{ApiUrls.getMoveResourceUrl(fragment.activity, cfid, fragment.selectedResource.getKey(), fragment.selectedResource.getCataid())});
        }
    }
}
