/*
 * Handles a tap on a comment's group action. When the comment's ischeck flag is 1 it asks for
 * confirmation in a ConfirmDialog. The positive button runs PrivateGroupConfirmListener, which
 * reads this listener's adapter, comment and holder; the negative button has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class CommentPrivateGroupClickListener implements View.OnClickListener {

    /**
     * PrivateGroupConfirmListener reads these three fields through its parent reference, so they
     * are package-visible.
     */
    final CommentAdapter adapter;
    final CommentValudateBean comment;
    final CommentAdapter.CommentViewHolder holder;

    CommentPrivateGroupClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean,
                                     CommentAdapter.CommentViewHolder commentViewHolder) {
        adapter = commentAdapter;
        comment = commentValudateBean;
        holder = commentViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (comment.getIscheck() == 1) {
            // The dialog's message and button labels come from the adapter's context resources.
            ConfirmDialog dialog = new ConfirmDialog(adapter.context);
            dialog.setMessage(adapter.context.getString(R.string.commentvalidate_isprivateg_group));
            dialog.setPositiveButton(adapter.context.getString(R.string.validate_listview_Sure),
                    new PrivateGroupConfirmListener(this)).setNegativeButton(
                    adapter.context.getString(R.string.validate_listview_Cancel), null);
            dialog.show();
        } else {
            Intent intent = GroupChatLauncher.launchGroup(adapter.context, comment.getGid() + "", null, null);
            intent.putExtra("msgId", comment.getId());
        }
    }
}
