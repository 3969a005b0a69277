package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;

/**
 * 打赏用户操作处理器类
 * 实现了RewardUserAdapter.RewardUserActionListener接口，处理用户在打赏列表中的各种操作
 */
class RewardUserActionHandler implements RewardUserAdapter.RewardUserActionListener {

	/**
	 * 持有对RewardUserListActivity的引用，用于执行相关操作
	 */
	final RewardUserListActivity activity;

	/**
	 * 构造方法
	 * @param activity 打赏用户列表活动实例
	 */
	RewardUserActionHandler(RewardUserListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 未关注时点击关注按钮的处理
	 * 以该用户ID和 false 调用 openValidateFriend
	 * @param bean 被点击的打赏用户数据
	 */
	@Override
	public void onRewardClick(RewardListUserBean bean) {
		// The uid becomes a string by concatenation. The boolean matches the isFriend that
		// FollowClickListener2 uses to choose this callback, so false here.
		activity.openValidateFriend("" + bean.getUid(), false);
	}

	/**
	 * 已关注时点击关注按钮的处理
	 * 以该用户ID和 true 调用 openValidateFriend
	 * @param bean 被点击的打赏用户数据
	 */
	@Override
	public void onFollowClick(RewardListUserBean bean) {
		activity.openValidateFriend("" + bean.getUid(), true);
	}

	/**
	 * 处理列表项点击事件
	 * 当用户点击列表项时，打开该用户的详细信息页面
	 * @param bean 被点击的打赏用户数据
	 */
	@Override
	public void onItemClick(RewardListUserBean bean) {
		// openUserInfo takes the raw uid, not its string form.
		activity.openUserInfo(bean.getUid());
	}
}
