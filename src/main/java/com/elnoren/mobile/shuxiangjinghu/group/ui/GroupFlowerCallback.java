/*
 * Handles a flower list load for the members page: results are appended to the page's list and the
 * adapter is refreshed, and an error shows a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class GroupFlowerCallback implements FlowerManager.FlowerListCallback {
    final GroupMembersPage page;

    GroupFlowerCallback(GroupMembersPage page) {
        this.page = page;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> flowers) {
        // Null or empty results skip the refresh. Results are appended rather than replaced, so
        // entries from earlier loads stay.
        if (flowers != null && !flowers.isEmpty()) {
            page.userFlowers.addAll(flowers);
            page.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlowerLoadError(String message) {
        // A null or empty message falls back to a fixed text.
        String actualMessage = StringUtils.isEmpty(message) ? "加载失败" : message;
        ToastUtils.showText(page.context, actualMessage);
    }
}
