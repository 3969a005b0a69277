/*
 * Handles the delete item of a topic popup: closes the popup, then shows a confirm dialog warning
 * that the deletion cannot be undone.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicDeleteMenuListener implements View.OnClickListener {
    final TopicListFragment2 fragment;
    final PopupWindow popup;
    final Topic topic;

    TopicDeleteMenuListener(TopicListFragment2 fragment, PopupWindow popup, Topic topic) {
        this.fragment = fragment;
        this.popup = popup;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        ConfirmDialog dialog = new ConfirmDialog(fragment.context);
        dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
        // Cancel only dismisses; the delete button label comes from a string resource, and its
        // handler receives this listener, which gives it the fragment, popup and topic held here.
        dialog.setNegativeButton("取消", new DeleteDialogDismissListener(this, dialog));
        dialog.setPositiveButton(fragment.getString(R.string.topiclist_code_Delete),
                new GroupDialogConfirmListener2(this));
        dialog.show();
    }
}
