/*
 * Receives the result of a flower load for the member fragment. On success it appends the flowers
 * to the fragment's list and refreshes the adapter; on failure it shows a toast. Both paths do
 * nothing once the fragment is detached.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/** Shows the members' flowers once loaded; a failure is told with its message. */
class MemberFlowerCallback implements FlowerManager.FlowerListCallback {

    final GroupMemberFragment fragment;

    MemberFlowerCallback(GroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> result) {
        // A null or empty result changes nothing.
        if (result == null || result.isEmpty() || !fragment.isAdded()) {
            return;
        }
        // Appended, not replaced, so each successful load adds to what is already listed.
        fragment.flowerList.addAll(result);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFlowersFailed(String errMsg) {
        if (!fragment.isAdded()) {
            return;
        }
        // An empty message falls back to the generic load-failure text.
        ToastUtils.showText(fragment.activity, StringUtils.isEmpty(errMsg) ? "加载失败" : errMsg);
    }
}
