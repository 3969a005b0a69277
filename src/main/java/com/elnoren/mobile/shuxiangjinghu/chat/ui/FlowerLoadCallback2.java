/*
 * Receives the flower lookup started by GroupMemberFragment.loadFlowersFor. Loaded flowers are
 * appended to the fragment's flowerList, which the adapter was given in initList outside
 * SOURCE_TYPE_12 mode, and the list is redrawn. A failure shows a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class FlowerLoadCallback2 implements FlowerManager.FlowerListCallback {
    final GroupMemberFragment owner;

    FlowerLoadCallback2(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFlowersLoaded(List<UserFlower> result) {
        // A null or empty result leaves the list and adapter untouched. Results are appended, not
        // replaced, so the results of several calls accumulate.
        if (result == null || result.isEmpty()) {
            return;
        }
        owner.flowerList.addAll(result);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFlowersFailed(String errMsg) {
        // Falls back to a fixed load-failure text when no message is supplied.
        if (StringUtils.isEmpty(errMsg)) {
            errMsg = "加载失败";
        }
        ToastUtils.showText(owner.activity, errMsg);
    }
}
