/*
 * Click handler for the chapter card's source line; unlike the card body, which opens the chapter,
 * it opens the parent subject via openSubject.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class SubjectSourceClickListener implements View.OnClickListener {
    final AttachmentView6 view;
    final AttSubject subject;

    SubjectSourceClickListener(AttachmentView6 view, AttSubject subject) {
        this.view = view;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        view.openSubject(subject);
    }
}
