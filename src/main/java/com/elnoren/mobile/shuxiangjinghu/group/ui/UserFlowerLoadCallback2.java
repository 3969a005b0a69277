/*
 * Receives the result of loading the reward users' flower list: on success the flowers are
 * appended to the activity's flower list and the user adapter is refreshed, and on failure a toast
 * is shown.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * 用户鲜花数据加载回调类
 * 实现了FlowerManager.FlowerListCallback接口，处理鲜花列表加载的结果
 */
class UserFlowerLoadCallback2 implements FlowerManager.FlowerListCallback {

	/**
	 * 持有对RewardUserListActivity的引用，用于更新UI
	 */
	final RewardUserListActivity activity;

	/**
	 * 构造方法
	 * @param activity 打赏用户列表活动实例
	 */
	UserFlowerLoadCallback2(RewardUserListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 加载成功时的回调方法
	 * 当鲜花列表非空时，加入列表并刷新适配器
	 * @param uflowers 加载到的用户鲜花列表
	 */
	@Override
	public void onLoadSuccess(List<UserFlower> uflowers) {
		// A null or empty result leaves the list and adapter untouched; entries are appended, not
		// merged, so each load adds to what is already there.
		if (uflowers != null && !uflowers.isEmpty()) {
			activity.flowerList.addAll(uflowers);
			activity.userAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载失败时的回调方法
	 * 当鲜花列表加载失败时，显示错误提示
	 * @param error 错误信息
	 */
	@Override
	public void onLoadFailed(String error) {
		// A null or empty message falls back to a fixed load-failed text.
		String errorMsg = StringUtils.isEmpty(error) ? "加载失败" : error;
		ToastUtils.show(activity, errorMsg);
	}
}
