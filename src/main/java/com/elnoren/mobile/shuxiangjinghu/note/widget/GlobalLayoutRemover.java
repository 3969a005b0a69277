/*
 * One-shot global layout listener: on the owner's first layout pass it unregisters itself and does
 * nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.ViewTreeObserver;

class GlobalLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener {
    final NoteBodyView owner;

    GlobalLayoutRemover(NoteBodyView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
