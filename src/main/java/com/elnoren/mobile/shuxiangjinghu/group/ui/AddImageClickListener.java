package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * 添加图片点击监听器类
 * 处理添加图片按钮的点击事件
 */
class AddImageClickListener implements View.OnClickListener {

    /**
     * 持有对ImageSelectAdapter的引用，用于访问相关方法和接口
     */
    final ImageSelectAdapter owner;

    /**
     * 构造方法
     * @param owner 图片选择适配器实例
     */
    AddImageClickListener(ImageSelectAdapter owner) {
        // This keeps the adapter rather than its listener, so a listener set later through
        // setListener is still read at click time.
        this.owner = owner;
    }

    /**
     * 点击事件处理方法
     * 当用户点击添加图片按钮时，通知监听器处理添加图片操作
     * 
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // 通知监听器添加图片按钮被点击
        owner.listener.onAddClick();
    }
}
