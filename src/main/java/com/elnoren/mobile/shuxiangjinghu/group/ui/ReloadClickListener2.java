package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * 重新加载按钮点击监听器类
 * 处理用户点击重新加载按钮的事件
 */
class ReloadClickListener2 implements View.OnClickListener {

	/**
	 * 持有对打赏用户列表活动的引用
	 */
	final RewardUserListActivity activity;

	/**
	 * 构造方法
	 * @param activity 打赏用户列表活动实例
	 */
	ReloadClickListener2(RewardUserListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击事件处理方法
	 * 当用户点击重新加载按钮时，隐藏重新加载视图并重新加载用户数据
	 * @param v 被点击的视图
	 */
	@Override
	public void onClick(View v) {
		// The reload view is hidden first so it does not stay on screen while the new load runs.
		activity.reloadView.setVisibility(View.GONE);
		activity.loadRewardUsers();
	}
}
