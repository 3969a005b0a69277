/*
 * Confirm button of the single-address replay prompt. It closes the dialog, then plays the replay
 * through LiveDialogHelper.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;

class ReplayConfirmListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;
    /**
     * The description map serialized to JSON, passed on unchanged to openReplay.
     */
    final String url;

    ReplayConfirmListener(LiveCourseClickListener listener, String url2) {
        this.parent = listener;
        this.url = url2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The course subtitle goes along with the JSON payload to the replay screen.
        LiveDialogHelper.openReplay(parent.card.context, url, parent.course.getSubTitle());
    }
}
