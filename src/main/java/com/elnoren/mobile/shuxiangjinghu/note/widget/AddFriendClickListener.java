package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * "加好友" of a stranger's row: asks to add the creator as a friend.
 */
class AddFriendClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final DynamicDataInfo dataInfo;

    AddFriendClickListener(ShareDynamicItemView itemView, DynamicDataInfo dataInfo) {
        this.itemView = itemView;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(View v) {
        if (itemView.contentItemListener != null) {
            itemView.contentItemListener.onValidateFriendClick(dataInfo);
        }
    }
}
