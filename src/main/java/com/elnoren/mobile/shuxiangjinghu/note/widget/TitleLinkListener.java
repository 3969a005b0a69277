/*
 * Callback given to MessageTextLoader for the title; onTextSet raises the owner's titleLinked
 * flag, so NoteBodyView.onClick ignores the next title click.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import com.elnoren.mobile.shuxiangjinghu.support.MessageTextLoader;

class TitleLinkListener extends MessageTextLoader.AttachmentCallback {
    final NoteBodyView owner;

    TitleLinkListener(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextSet(String text) {
        owner.titleLinked = true;
    }
}
