package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * 打赏: hands the click of the note body to its NoteBodyListener.
 */
class RewardClickListener implements View.OnClickListener {
    final NoteBodyView owner;

    RewardClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onRewardButtonClick();
        }
    }
}
