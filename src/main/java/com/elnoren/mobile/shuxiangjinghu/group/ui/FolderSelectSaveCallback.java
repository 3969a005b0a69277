/*
 * Saves a resource into a folder the user picks, as an entry owned by the logged-in user. It
 * briefly rewrites the shared Resource's folder, owner, unit and order, so the DAO existence check
 * and insert see the new values, then puts the original values back. Afterwards it refreshes the
 * list and other views and shows a toast. Last, it reports a fresh copy carrying the target folder
 * and the assigned order to the activity's resourceChangeListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

/**
 * Handles folder selection for saving/copying a resource to a different folder.
 */
class FolderSelectSaveCallback implements FolderMoveDialog.OnFolderSelectedListener {

    final ResourceActionListener owner;
    final Resource resource;

    FolderSelectSaveCallback(ResourceActionListener owner, Resource resource) {
        this.owner = owner;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        // Without a listener the method returns before anything is written, so no save happens at
        // all.
        if (owner.activity.resourceChangeListener == null) {
            return;
        }
        UserInfo userInfo = LoginManager.getInstance(owner.activity).getUserInfo();
        long origFolderId = resource.getCfid();
        String origOwner = resource.getOwner();
        String origUnit = resource.getUnitId();
        int origOrder = resource.getOrder();

        // Temporarily assign the resource to the current user and target folder for saving
        resource.setCfid(folderId);
        resource.setOwner(userInfo.getId());
        resource.setUnitId(userInfo.getUnitId());
        resource.setOrder(ResourceDao2.getInstance(owner.activity).getNextOrder());
        // Kept here because the restore below overwrites the resource's order, and the copy needs
        // the assigned value.
        int savedOrder = resource.getOrder();

        boolean exists = ResourceDao2.getInstance(owner.activity).exists(
                resource.getOwner(), resource.getUnitId(),
                resource.getKey(), resource.getCataid());
        // An entry with the same owner, unit, key and cataid is not inserted again, yet the
        // success toast and the listener call still follow.
        if (!exists) {
            ResourceDao2.getInstance(owner.activity).insert(resource);
        }

        // Restored before the adapter refresh, so the displayed resource keeps its original
        // folder, owner, unit and order.
        resource.setCfid(origFolderId);
        resource.setOwner(origOwner);
        resource.setUnitId(origUnit);
        resource.setOrder(origOrder);
        owner.activity.adapter.notifyDataSetChanged();

        MyAndFriendsSubDataFragment.notifyResourceRefresh(owner.activity);
        WebAppRefresher.getInstance().refresh(1);
        ToastUtils.showShortToast(owner.activity, "收藏成功");

        Resource copy = new Resource();
        copy.setCataid(resource.getCataid());
        copy.setCataName(resource.getCataName());
        copy.setKey(resource.getKey());
        copy.setTopsign(resource.getTopsign());
        copy.setContent(resource.getContent());
        copy.setOwner(userInfo.getId());
        copy.setUnitId(userInfo.getUnitId());
        copy.setCfid(folderId);
        copy.setSubscriberCnt(resource.getSubscriberCnt());
        copy.setPraiseCnt(resource.getPraiseCnt());
        copy.setId(resource.getId());
        copy.setOrder(savedOrder);
        owner.activity.resourceChangeListener.onResourceAdded(copy);
    }
}
