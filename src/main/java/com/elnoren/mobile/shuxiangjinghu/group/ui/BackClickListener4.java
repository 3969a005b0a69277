package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * 返回按钮点击监听器
 * 用于处理用户点击返回按钮的事件
 */
class BackClickListener4 implements View.OnClickListener {

	/**
	 * 持有对 RewardUserListActivity 的引用，用于访问活动的方法和数据
	 */
	final RewardUserListActivity activity;

	/**
	 * 构造方法
	 * @param activity 打赏用户列表活动实例
	 */
	BackClickListener4(RewardUserListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击事件处理方法
	 * 触发当前活动的返回按钮按下事件，返回到上一页面
	 *
	 * @param v 被点击的视图
	 */
	@Override
	public void onClick(View v) {
		// This goes through onBackPressed, so any back handling the activity overrides also
		// applies to this button.
		activity.onBackPressed();
	}
}
