/*
 * Click handler for the chapter card body; it passes the subject captured at bind time to
 * AttachmentView6.openChapter.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class ChapterClickListener implements View.OnClickListener {
    final AttachmentView6 view;
    final AttSubject subject;

    ChapterClickListener(AttachmentView6 view, AttSubject subject) {
        this.view = view;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        view.openChapter(subject);
    }
}
