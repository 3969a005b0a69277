/*
 * Builds a popup panel with an address field and a confirm button, and hands the trimmed address
 * to the registered listener. Each createPopup call makes new views and a new window, and showing
 * the popup is left to the caller. The listener is read only when confirm is tapped, so setting it
 * after the popup is created still takes effect.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bottom panel of the note editor to attach a video by its address: the typed address goes to
 * the listener when confirmed.
 */
public class VideoPopupBuilder {

    /** Told the address of the chosen video. */
    public interface OnVideoItemClickListener {
        void onVideoItemClick(String videoUrl);
    }

    /**
     * This is null until it is set, and in that case confirm only closes the popup.
     */
    private OnVideoItemClickListener listener;

    public void setOnVideoItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(0xffffffff);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        final EditText urlEdit = new EditText(activity);
        urlEdit.setHint("视频地址");
        urlEdit.setSingleLine(true);
        panel.addView(urlEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(activity);
        ok.setText("确定");
        panel.addView(ok);
        // The last argument makes the popup focusable, so the text field can take keyboard input.
        final PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set and outside touches allowed, a touch outside the panel dismisses
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEdit.getText().toString().trim();
                // Blank or whitespace-only input, such as two spaces, trims to empty and leaves
                // the popup open without calling the listener.
                if (!TextUtils.isEmpty(url)) {
                    // The popup is dismissed before the callback runs, so the listener always sees
                    // it already closed.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onVideoItemClick(url);
                    }
                }
            }
        });
        return popup;
    }
}
