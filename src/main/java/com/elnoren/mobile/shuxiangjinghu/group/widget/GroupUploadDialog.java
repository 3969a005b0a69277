package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fanzhou.task.TaskCallback;

/**
 * A modal "uploading" dialog that uploads a group's logo with {@link GroupUploadTask}
 * (parameters: the upload URL and the local file) and closes when the upload ends; the upload
 * listener gets the task's callbacks (the result is the server's Response with the group).
 * Cancelling the dialog cancels the upload.
 */
public class GroupUploadDialog extends Dialog implements TaskCallback, DialogInterface.OnCancelListener {
    private final Activity activity;
    private TaskCallback uploadListener;
    private GroupUploadTask task;

    public GroupUploadDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("正在上传…");
        text.setPadding(pad, 0, 0, 0);
        content.addView(text);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
    }

    public void setUploadListener(TaskCallback listener) {
        this.uploadListener = listener;
    }

    /**
     * Shows the dialog and starts the upload of params[1] to the URL params[0]. The task takes
     * five values (url, file, uids, eps_name, deptids): those not given are sent empty.
     */
    public void startUpload(String... params) {
        String[] args = {"", null, "", "", ""};
        System.arraycopy(params, 0, args, 0, Math.min(params.length, args.length));
        params = args;
        task = new GroupUploadTask(activity);
        task.setListener(this);
        if (!activity.isFinishing()) {
            show();
        }
        task.execute(params);
    }

    @Override
    public void onPreExecute() {
        if (uploadListener != null) {
            uploadListener.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (isShowing() && !activity.isFinishing()) {
            dismiss();
        }
        if (uploadListener != null) {
            uploadListener.onPostExecute(result);
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (uploadListener != null) {
            uploadListener.onUpdateProgress(progress);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (task != null) {
            task.cancelUpload();
        }
    }
}
