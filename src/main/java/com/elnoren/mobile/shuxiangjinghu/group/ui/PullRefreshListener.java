package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.PullToRefreshAndLoadListView;

/**
 * 下拉刷新监听器类
 * 用于处理下拉刷新事件的回调
 */
class PullRefreshListener implements PullToRefreshAndLoadListView.OnRefreshListener {

	/**
	 * 持有对 RewardUserListActivity 的引用，用于访问活动的方法和数据
	 */
	final RewardUserListActivity activity;

	/**
	 * 构造方法
	 * @param activity 打赏用户列表活动实例
	 */
	PullRefreshListener(RewardUserListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 下拉刷新回调方法
	 * 当用户执行下拉刷新操作时被调用，触发重新加载打赏用户数据
	 */
	@Override
	public void onRefresh() {
		// This calls the same load as the reload button, so a pull refresh and a retry run the
		// same request.
		activity.loadRewardUsers();
	}
}
