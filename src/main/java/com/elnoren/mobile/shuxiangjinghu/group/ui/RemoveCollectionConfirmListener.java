/*
 * Carries out a confirmed removal. It deletes the logged-in user's stored entry matching the
 * resource's key and cataid, refreshes the list, and shows a delete or uncollect toast chosen by
 * isDeletion. It then stamps the RSS modified and update times, refreshes the web app, and tells
 * the activity's resourceChangeListener whether the resource was the user's own.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

/**
 * Confirms removal of a resource from collections, updating UI and notifying references.
 */
class RemoveCollectionConfirmListener implements DialogInterface.OnClickListener {

    final ResourceActionListener owner;
    final Resource resource;
    final boolean isDeletion;

    RemoveCollectionConfirmListener(ResourceActionListener owner, Resource resource, boolean isDeletion) {
        this.owner = owner;
        this.resource = resource;
        this.isDeletion = isDeletion;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserInfo userInfo = LoginManager.getInstance(owner.activity).getUserInfo();
        // The delete is keyed by the current user's id and unit, not by the resource's owner
        // field.
        ResourceDao2.getInstance(owner.activity)
            .delete(userInfo.getId(), userInfo.getUnitId(), resource.getKey(), resource.getCataid());
        owner.activity.adapter.notifyDataSetChanged();

        if (isDeletion) {
            ToastUtils.showShortToast(owner.activity, "删除成功");
        } else {
            ToastUtils.showShortToast(owner.activity, "取消收藏成功");
        }

        RssPrefs.saveLastModifiedTime(owner.activity, System.currentTimeMillis());
        RssPrefs.saveLastUpdateTime(owner.activity, System.currentTimeMillis());
        WebAppRefresher.getInstance().refresh(1);

        if (owner.activity.resourceChangeListener != null) {
            // isSelf is true only when an owner id can be read from the content and it equals the
            // current user's id; a null owner id gives false.
            boolean isSelf = ResourceUtils.getOwnerId(resource.getContent()) != null
                && ResourceUtils.getOwnerId(resource.getContent()).equals(FanyaUserHelper.getUserId(owner.activity));
            owner.activity.resourceChangeListener.onResourceRemoved(resource, isSelf);
        }
    }
}
