/*
 * Opens the group chat for a validation message in the comment list, but only for one kind of row.
 * A row qualifies when its msgtype is nonzero, its cataid is 2 and its status is 1 or 2. All other
 * rows ignore the click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

/**
 * 列表项点击处理
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    
    final CommentListFragment outer;
    
    CommentItemClickListener(CommentListFragment outer) {
        this.outer = outer;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be CommentValudateBean, or this cast throws.
        CommentValudateBean bean = (CommentValudateBean) parent.getItemAtPosition(position);
        
        // 不满足条件时不响应点击
        if (!(bean.getMsgtype() != 0 && bean.getCataid() == 2
                && (bean.getStatus() == 1 || bean.getStatus() == 2))) {
            // Example: msgtype 3, cataid 2, status 2 passes; the same row with status 0 or cataid
            // 1 returns here.
            return;
        }
        
        // 状态为1或2时可跳转到群聊
        GroupChatLauncher.launch(outer.getActivity(), bean.getGid() + "", null, null);
    }
}
