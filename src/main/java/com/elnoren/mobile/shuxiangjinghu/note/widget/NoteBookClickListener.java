/*
 * Forwards a click to the NoteItem, which opens the given notebook.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

class NoteBookClickListener  implements View.OnClickListener {

    final NoteBook book;

    final NoteItem item;

    NoteBookClickListener(NoteItem item,NoteBook book){
        this.item = item;
        this.book = book;
    }
    @Override
    public void onClick(View v) {
        item.openNoteBook(book);
    }
}
