/*
 * Builds a full-screen popup that offers video recording, picking a video file, or cancelling.
 * createPopup inflates the layout, relabels two entries for video, and wires the record and file
 * taps to the MediaPopupListener. The listener classes read the listener field at click time, so
 * setListener may be called before or after createPopup. Cancel dismisses the returned window, and
 * the caller is responsible for showing it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;

public class MediaPopupWindow {

    private Context context;
    private View containerView;
    MediaPopupListener listener;

    public PopupWindow createPopup(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.show_voice_popwindow_view, null);
        containerView = contentView.findViewById(R.id.container);

        TextView tvVideo = (TextView) CoreViewUtils.findView(containerView, R.id.tvRecordVoice);
        tvVideo.setText("录视频");

        TextView tvFile = (TextView) CoreViewUtils.findView(containerView, R.id.tvVoiceFile);
        tvFile.setText("视频文件");

        TextView tvCancel = (TextView) CoreViewUtils.findView(containerView, R.id.tvCancel);

        tvVideo.setOnClickListener(new MediaPopupRecordClickListener(this));
        tvFile.setOnClickListener(new MediaPopupFileClickListener(this));
        // The window is created before the cancel listener because that listener needs the window
        // in order to dismiss it.
        final PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tvCancel.setOnClickListener(new MediaPopupCancelClickListener(this, popupWindow));
        popupWindow.setContentView(contentView);
        // A background drawable combined with outside-touchable lets a touch outside the content
        // close the popup. Being focusable lets the popup take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        reset();
        return popupWindow;
    }

    public void reset() {
    }

    public void setListener(MediaPopupListener listener) {
        this.listener = listener;
    }

    public interface MediaPopupListener {
        void onRecordVideo();

        void onPickFile();
    }
}
