/*
 * Click handler for index letters. It casts the clicked view to LetterView, reads its letter and
 * asks the ContactsPersonList to scroll to that letter.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;

class LetterClickListener implements View.OnClickListener {

    final ContactsPersonList list;

    LetterClickListener(ContactsPersonList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // Attach this only to LetterView instances; any other view makes the cast throw
        // ClassCastException.
        LetterView letterView = (LetterView) v;
        String letter = letterView.getLetter();
        list.scrollToLetter(letter);
    }
}
