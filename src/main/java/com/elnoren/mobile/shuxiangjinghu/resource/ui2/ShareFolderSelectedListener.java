/*
 * When a folder is picked, builds a new Resource from the chosen one, owned by the current user
 * and unit and placed in that folder, and stores it through ResourceDao2 unless an equal record
 * exists. After the insert it tells the fragment's cloudBinder when one is set, shows a success
 * toast and asks MyAndFriendsSubDataFragment to refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ToastUtils;

/**
 * Keeps a resource of another user's shelf among the current user's resources, in the chosen
 * folder; the cloud service is told so it reaches the server.
 */
class ShareFolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {

    /**
     * Gives access to the fragment whose activity and cloudBinder are used below.
     */
    final FolderShelfFragment.ResourceItemListener owner;
    final Resource resource;
    final UserInfo user;

    ShareFolderSelectedListener(FolderShelfFragment.ResourceItemListener owner, Resource resource, UserInfo user) {
        this.owner = owner;
        this.resource = resource;
        this.user = user;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        FolderShelfFragment fragment = owner.fragment;
        // Only these fields are copied; owner and unit come from the current user, so the record
        // is theirs and not the sharer's.
        Resource copy = new Resource();
        copy.setId(resource.getId());
        copy.setCataid(resource.getCataid());
        copy.setCataName(resource.getCataName());
        copy.setKey(resource.getKey());
        copy.setContent(resource.getContent());
        copy.setOwner(user.getId());
        copy.setUnitId(user.getUnitId());
        copy.setCfid(folderId);
        ResourceDao2 dao = ResourceDao2.getInstance(fragment.activity);
        // The match is on owner, unit, key and cataid only, so the same resource in another folder
        // still counts as present: a toast shows and nothing is stored.
        if (dao.exists(copy.getOwner(), copy.getUnitId(), copy.getKey(), copy.getCataid())) {
            ToastUtils.showToast(fragment.activity, R.string.bookCollections_collectionalreadyexit);
            return;
        }
        // The order is taken before the insert so the new record gets the next free position.
        copy.setOrder(dao.getNextOrder());
        dao.insert(copy);
        // When no binder is set the record is stored locally only.
        if (fragment.cloudBinder != null) {
            fragment.cloudBinder.onResourceAdded(copy);
        }
        ToastUtils.showToast(fragment.activity, R.string.add_subscription_success);
        MyAndFriendsSubDataFragment.notifyResourceRefresh(fragment.activity);
    }
}
