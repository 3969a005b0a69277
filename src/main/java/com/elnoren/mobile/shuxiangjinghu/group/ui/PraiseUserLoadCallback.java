/*
 * Receives loaded flowers for PraiseUserActivity, adding them to the host's list and refreshing
 * its adapter, or showing a toast on error.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class PraiseUserLoadCallback implements FlowerManager.FlowerListCallback {

    final PraiseUserActivity host;

    PraiseUserLoadCallback(PraiseUserActivity host) {
        this.host = host;
    }

    @Override
    public void onLoaded(List<UserFlower> flowers) {
        // Appends rather than replaces; an empty or null list leaves both the list and the adapter
        // untouched.
        if (flowers != null && !flowers.isEmpty()) {
            host.flowers.addAll(flowers);
            host.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        // An empty error message is replaced with a fixed load-failure text before the toast is
        // shown.
        if (StringUtils.isEmpty(error)) {
            error = "加载失败";
        }
        ToastUtils.showText(host, error);
    }
}
