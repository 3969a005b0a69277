/*
 * Click handler for the forward popup's button: closes the popup if it is still showing, then
 * starts forwarding the attachment through AttachmentPopupHelper.forwardAttachment.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

final class ForwardClickListener implements View.OnClickListener {
    final PopupWindow popupWindow;
    final Context context;
    final Attachment attachment;

    ForwardClickListener(PopupWindow popupWindow, Context context, Attachment attachment) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.attachment = attachment;
    }


    @Override
    public void onClick(View v) {
        // dismiss only runs on a popup that is still open; forwarding goes ahead either way.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        AttachmentPopupHelper.forwardAttachment(context, attachment);
    }
}
