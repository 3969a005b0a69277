/*
 * Carries out the notice body menu for the notice detail fragment: it opens the reader list,
 * edits, and recalls after confirmation, and it passes reply ordering, praise and reply reset
 * straight to the fragment. The notice, user and source type all live on the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;

import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.NoticeBodyView;

class NoticeMenuListener implements NoticeBodyView.NoticeBodyListener {
    final NoticeDetailFragment outer;

    NoticeMenuListener(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void showReaders() {
        Intent intent = new Intent(this.outer.getActivity(), NoticeReadersActivity.class);
        intent.putExtra("notice", this.outer.notice);
        this.outer.startActivity(intent);
    }

    @Override
    public void toggleReplyOrder() {
        this.outer.toggleReplyOrder();
    }

    @Override
    public void togglePraise() {
        this.outer.togglePraise();
    }

    @Override
    public void editNotice() {
        // Editing is offered only to the notice's creator, with the ids compared as strings, and
        // only for notice source types below 3000 and a fragment source type other than
        // SOURCE_TYPE_24; otherwise the call does nothing.
        if (this.outer.userInfo.getId().equals("" + this.outer.notice.getCreaterId())
                && this.outer.notice.getSourceType() < 3000 && this.outer.sourceType != ExtraKeys.SOURCE_TYPE_24) {
            Intent activityIntent;
            if (this.outer.sourceType == ExtraKeys.SOURCE_TYPE_25) {
                activityIntent = new Intent(this.outer.activity, TopicDiscussionActivity.class);
            } else {
                activityIntent = new Intent(this.outer.activity, CreateNoticeActivity.class);
            }
            activityIntent.putExtra("notice", this.outer.notice);
            activityIntent.putExtra("canChangeReceiver", false);
            // Started from the activity, so the result arrives in the activity's onActivityResult
            // with this request code, not in the fragment's.
            this.outer.getActivity().startActivityForResult(activityIntent, 65286);
        }
    }

    @Override
    public void recallNotice() {
        ConfirmDialog dialog = new ConfirmDialog(this.outer.getActivity());
        dialog.setMessage("撤回此通知，将不再显示在收件人的通知列表中。确定撤回？").setPositiveButton("撤回", new RecallConfirmListener(this))
                .setNegativeButton("取消", null);
        dialog.show();
        // The shown dialog is registered with PopupManager; confirming it runs
        // RecallConfirmListener.
        PopupManager.getInstance().add(dialog);
    }

    @Override
    public void resetReplies() {
        this.outer.resetReplies();
    }
}
