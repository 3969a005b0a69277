/*
 * Dialog button listener that calls disbandClass on the fragment, which shows the loading view and
 * starts DisbandClassTask.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

class ClassDisbandClickListener implements DialogInterface.OnClickListener {

    final ChatGroupDetailFragment fragment;

    ClassDisbandClickListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.disbandClass();
    }
}
