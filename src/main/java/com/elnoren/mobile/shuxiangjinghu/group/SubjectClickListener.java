/*
 * Click handler for the subject card body that passes the subject captured at bind time to
 * AttachmentView6.openSubject.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class SubjectClickListener implements View.OnClickListener {
    final AttachmentView6 view;
    final AttSubject subject;

    SubjectClickListener(AttachmentView6 view, AttSubject subject) {
        this.view = view;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        view.openSubject(subject);
    }
}
