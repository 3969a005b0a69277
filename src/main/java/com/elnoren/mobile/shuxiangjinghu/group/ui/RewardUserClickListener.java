/*
 * Forwards a tap on a reward-list row to the adapter's action listener as onItemClick, passing the
 * bean captured when the row was bound.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;

/**
 * 打赏用户列表项点击事件监听器类
 * 处理用户对列表项的点击操作
 */
class RewardUserClickListener implements View.OnClickListener {

    /**
     * 持有对RewardUserAdapter的引用，用于调用相关方法
     */
    final RewardUserAdapter adapter;
    
    /**
     * 当前点击的列表项对应的打赏用户数据
     */
    final RewardListUserBean bean;

    /**
     * 构造方法
     * @param adapter 打赏用户适配器实例
     * @param bean 被点击的打赏用户数据
     */
    RewardUserClickListener(RewardUserAdapter adapter, RewardListUserBean bean) {
        // A new instance is made at every bind, so the bean is always the one the row last showed.
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * 点击事件处理方法
     * 当用户点击列表项时，调用适配器中设置的监听器方法
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // The field is read when tapped, so a listener set after binding still gets clicks; with
        // none set, the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(bean);
        }
    }
}
