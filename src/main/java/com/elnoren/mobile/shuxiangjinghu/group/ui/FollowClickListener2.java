package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;

/**
 * 关注按钮点击事件监听器类
 * 处理用户点击关注按钮的操作事件
 */
class FollowClickListener2 implements View.OnClickListener {

    /**
     * 持有对适配器的引用，用于访问适配器方法和数据
     */
    final RewardUserAdapter adapter;
    
    /**
     * 标记当前用户是否已是好友关系
     * true表示已是好友，false表示未关注
     */
    final boolean isFriend;
    
    /**
     * 持有对打赏用户对象的引用
     */
    final RewardListUserBean bean;

    /**
     * 构造方法
     * @param adapter 打赏用户适配器实例
     * @param isFriend 当前用户是否已是好友关系
     * @param bean 被操作的打赏用户数据对象
     */
    FollowClickListener2(RewardUserAdapter adapter, boolean isFriend, RewardListUserBean bean) {
        this.adapter = adapter;
        // isFriend is fixed when the row is bound, so the callback chosen reflects the
        // relationship at bind time, not at click time. It is refreshed only when getView rebinds
        // the row.
        this.isFriend = isFriend;
        this.bean = bean;
    }

    /**
     * 点击事件处理方法
     * 根据当前关注状态执行不同的操作：
     * - 已关注状态：触发 onFollowClick 回调
     * - 未关注状态：触发 onRewardClick 回调
     * 
     * @param v 被点击的关注按钮视图
     */
    @Override
    public void onClick(View v) {
        // 判断监听器是否已设置
        if (adapter.listener != null) {
            // 根据当前关注状态执行不同操作
            if (isFriend) {
                // 已关注状态
                adapter.listener.onFollowClick(bean);
            } else {
                // 未关注状态
                adapter.listener.onRewardClick(bean);
            }
        }
    }
}
