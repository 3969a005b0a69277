/*
 * Routes taps in the attachment option list of ForwardToGroupEditorActivity to the activity method
 * that opens the matching picker. The tapped AttachmentOption is identified by its title string
 * resource. Both image options first check the image limit held in the activity's static
 * imageCount.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttachmentOption;
import com.fanzhou.util.ToastUtils;

class AttachItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardToGroupEditorActivity activity;

    AttachItemClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // Two options with the same title id would take the same branch. Ids not listed here fall
        // to default and do nothing.
        switch (((AttachmentOption) parent.getItemAtPosition(position)).getTitleResId()) {
            case R.string.attach_live:
                this.activity.openWebAttachment();
                return;
            case R.string.attach_my:
                this.activity.openResourceSelector();
                return;
            case R.string.attach_note:
                this.activity.openNoteSelector();
                return;
            case R.string.attach_picture:
                // imageCount is static, so every activity instance shares it. With maxImages 9 and
                // imageCount 9, a toast naming the limit shows and the album stays closed; at
                // imageCount 8 the album opens.
                if (ForwardToGroupEditorActivity.imageCount >= this.activity.maxImages) {
                    ToastUtils.showToast(this.activity, "最多选择" + this.activity.maxImages + "张图片");
                    return;
                } else {
                    this.activity.openAlbum();
                    return;
                }
            case R.string.attach_qa:
                this.activity.openFanYaCoursePage();
                return;
            case R.string.attach_red_packet:
                this.activity.openRedPaper();
                return;
            case R.string.attach_sign_in:
                this.activity.openWebGroupAttachment();
                return;
            case R.string.attach_take_pic:
                // This is the same limit check as the picture option, applied before the camera is
                // launched.
                if (ForwardToGroupEditorActivity.imageCount >= this.activity.maxImages) {
                    ToastUtils.showToast(this.activity, "最多选择" + this.activity.maxImages + "张图片");
                    return;
                } else {
                    this.activity.openCamera();
                    return;
                }
            default:
                return;
        }
    }
}
