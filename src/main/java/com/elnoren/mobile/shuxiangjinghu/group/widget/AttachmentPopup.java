/*
 * Builds the picture-source sheet from the popup_attachment layout and reports which of its three
 * buttons was pressed through OnItemClickListener. The popup is created once in the constructor
 * and reused: show places it at the bottom of the given parent, and every click closes it before
 * the listener hears of it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The bottom sheet that adds a picture: take a photo, pick from the album, or cancel.
 */
public class AttachmentPopup implements View.OnClickListener {

    public interface OnItemClickListener {
        void onCameraClick();

        void onAlbumClick();

        void onCancelClick();
    }

    protected final Activity activity;
    protected final PopupWindow popup;
    protected OnItemClickListener listener;

    public AttachmentPopup(Activity activity) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_attachment, null);
        content.findViewById(R.id.btnCamera).setOnClickListener(this);
        content.findViewById(R.id.btnAlbum).setOnClickListener(this);
        content.findViewById(R.id.btnCancel).setOnClickListener(this);
        // A focusable popup; the transparent background and outside touchable let a touch outside
        // the sheet close it without any listener call.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        // No window is shown for an activity that is finishing.
        if (!activity.isFinishing()) {
            popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Closed first, so the sheet goes away even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnCamera) {
            listener.onCameraClick();
        } else if (id == R.id.btnAlbum) {
            listener.onAlbumClick();
        } else {
            // Any view other than the two above, such as btnCancel, reports a cancel.
            listener.onCancelClick();
        }
    }
}
