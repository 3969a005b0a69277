package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "N人打赏" part of the reward tag: tapping it opens the list of the rewarders.
 */
class RewardSpan extends ClickableSpan {
    final NoteBodyView owner;
    final int count;

    RewardSpan(NoteBodyView owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void onClick(View widget) {
        if (owner.noteBodyListener != null) {
            owner.noteBodyListener.onRewardClick(count);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xff0099ff);
        ds.setUnderlineText(false);
    }
}
