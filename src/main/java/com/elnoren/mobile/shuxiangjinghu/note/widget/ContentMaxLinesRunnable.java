/*
 * Limits how many lines a shared note's content may use, based on the space the title leaves. It
 * is posted with a delay, so the title has been laid out before it runs.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class ContentMaxLinesRunnable implements Runnable {
    final ShareNoteItemView itemView;

    ContentMaxLinesRunnable(ShareNoteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void run() {
        // title and content share six lines together
        int tLine = 0;
        // A hidden title counts as zero lines. For example, a title that wraps to two lines leaves
        // four lines for the content.
        if (itemView.titleView.getVisibility() == View.VISIBLE) {
            tLine = itemView.titleView.getLineCount();
        }
        itemView.contentView.setMaxLines(6 - tLine);
    }
}
