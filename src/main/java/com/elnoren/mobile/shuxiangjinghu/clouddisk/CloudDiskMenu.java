package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The menu that asks where a cloud file comes from: the cloud disk in the app, or the cloud disk
 * web page (which also holds the files forwarded to the user). It drops down under the view it
 * was made with and reports the choice to its listener.
 */
public class CloudDiskMenu implements View.OnClickListener {
    private final Activity activity;
    private final View anchor;
    private PopupWindow popupWindow;
    private CloudDiskActionListener actionListener;

    /** The two choices: the cloud disk in the app, the cloud disk web page. */
    public interface CloudDiskActionListener {
        void onOpenCloudDisk();

        void onOpenForwardCloud();
    }

    public CloudDiskMenu(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void setCallback(CloudDiskActionListener listener) {
        this.actionListener = listener;
    }

    public void setCallbackHandler(CloudDiskActionListener listener) {
        this.actionListener = listener;
    }

    public void setActionListener(CloudDiskActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnMenuClickListener(CloudDiskActionListener listener) {
        this.actionListener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_cloud_disk_menu, null);
        view.findViewById(R.id.tvCloudDisk).setOnClickListener(this);
        view.findViewById(R.id.tvForwardCloud).setOnClickListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        boolean disk = v.getId() == R.id.tvCloudDisk;
        if (actionListener != null) {
            if (disk) {
                actionListener.onOpenCloudDisk();
            } else {
                actionListener.onOpenForwardCloud();
            }
        }
    }
}
