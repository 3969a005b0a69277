package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 删除文件夹点击监听器
 * 用于处理文件夹删除选项的点击事件
 */
class DeleteFolderClickListener implements View.OnClickListener {

    /**
     * 持有对 ResourceFolderAdapter 的引用，用于访问适配器的方法和数据
     */
    final ResourceFolderAdapter adapter;
    
    /**
     * 持有对要删除的文件夹资源的引用
     */
    final Resource folder;

    /**
     * 构造方法
     * @param adapter 文件夹适配器实例
     * @param folder 要删除的文件夹资源
     */
    DeleteFolderClickListener(ResourceFolderAdapter adapter, Resource folder) {
        // getView creates a new instance on every bind, so this is always the folder of the row as
        // last bound, even in a recycled view.
        this.adapter = adapter;
        this.folder = folder;
    }

    /**
     * 点击事件处理方法
     * 删除选项被点击后，交由适配器监听器的 onDelete 回调处理
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(folder);
    }
}
