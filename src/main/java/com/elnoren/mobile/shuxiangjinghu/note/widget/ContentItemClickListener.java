package com.elnoren.mobile.shuxiangjinghu.note.widget;

import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteText;

/**
 * Taps in the note text: a text item goes to handleTextClick with its position, an image first to
 * the body's content listener.
 */
class ContentItemClickListener extends ContentItemListener {
    final NoteBodyView owner;

    ContentItemClickListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextClick(NoteText text, int index) {
        owner.handleTextClick(index);
    }

    @Override
    public void onImageClick(NoteImage image, int index) {
        ContentItemListener listener = owner.contentItemListener;
        if (listener != null) {
            listener.onImageClick(image, index);
        } else {
            owner.handleTextClick(index);
        }
    }
}
