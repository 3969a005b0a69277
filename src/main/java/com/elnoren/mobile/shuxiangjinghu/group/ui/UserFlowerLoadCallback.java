/*
 * Handles the result of loading the user's flowers for the comment fragment. Loaded flowers are
 * added to the fragment's list and the adapter is notified. A null or empty result changes
 * nothing. A failure shows a toast with the server message or a default text.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * 用户鲜花列表加载回调
 */
class UserFlowerLoadCallback implements FlowerManager.FlowerListCallback {
    
    final CommentListFragment outer;
    
    UserFlowerLoadCallback(CommentListFragment outer) {
        this.outer = outer;
    }
    
    @Override
    public void onFlowersLoaded(List<UserFlower> flowerList) {
        if (flowerList != null && !flowerList.isEmpty()) {
            // Appends rather than replaces, so calling this twice leaves both batches in the list.
            outer.flowerList.addAll(flowerList);
            outer.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onFlowerLoadFailed(String msg) {
        // Example: msg null or "" shows the default load-failed text; otherwise the message is
        // shown.
        String displayMsg = StringUtils.isEmpty(msg) ? "加载失败" : msg;
        ToastUtils.show(outer.context, displayMsg);
    }
}
