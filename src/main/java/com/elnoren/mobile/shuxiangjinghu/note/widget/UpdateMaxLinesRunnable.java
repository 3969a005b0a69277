/*
 * Gives the note content what is left of four lines after the title, counting at most two title
 * lines; a hidden title counts as zero. E.g. a one-line title leaves 3 content lines, and a
 * five-line title leaves 2.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class UpdateMaxLinesRunnable implements Runnable {
    final NoteItem item;

    UpdateMaxLinesRunnable(NoteItem item){
        this.item=item;
    }

    @Override
    public void run() {
        int oldLines = 0;
        if (item.tvTitle.getVisibility() == View.VISIBLE) {
            oldLines = item.tvTitle.getLineCount();
        }
        if (oldLines > 2) {
            oldLines = 2;
        }
        item.tvContent.setMaxLines(4 - oldLines);
    }
}
