/*
 * Receives flower results for GroupMessageFragment: loaded entries are appended to the fragment's
 * flowers list and its adapter is refreshed, while a failure shows the error text or a default
 * message.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class FlowerCallback implements FlowerManager.FlowerListCallback {
	final GroupMessageFragment fragment;

	FlowerCallback(GroupMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFlowersLoaded(List<UserFlower> data) {
		if (data != null) {
			// Null or empty results leave both the list and the adapter untouched.
			if (!data.isEmpty()) {
				fragment.flowers.addAll(data);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(String errorMsg) {
		errorMsg = StringUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg;
		ToastUtils.showText(fragment.activity, errorMsg);
	}
}
