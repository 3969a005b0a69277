/*
 * Handles the reply to a move-to-folder request for MoveConversationFolderActivity, showing its
 * loading view while the request runs. On success it returns RESULT_OK and closes the activity;
 * otherwise it shows the server error or a fallback message.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

class MoveFolderTask extends TaskCallback2 {
    final MoveConversationFolderActivity activity;

    MoveFolderTask(MoveConversationFolderActivity moveConversationFolderActivity) {
        activity = moveConversationFolderActivity;
    }

    @Override
    public void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        activity.loadingView.setVisibility(View.GONE);

        TData data = (TData) result;
        // Result 1 is success; the caller receives RESULT_OK and the screen closes.
        if (data.getResult() == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String error = data.getErrorMsg();
            // An empty error text falls back to the generic unknown-error string.
            if (TextUtils.isEmpty(error)) {
                error = activity.getString(R.string.message_unknown_error);
            }
            ToastUtils.showText(activity, error);
        }
    }
}
