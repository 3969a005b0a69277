/*
 * Quits the course on a background thread, then closes the screen on success or shows an error
 * toast. The quit URL is formatted with the class id passed to execute. A true "succ" flag in the
 * JSON reply counts as success.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.easemob.chat.EMGroupManager;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

class QuitCourseTask extends AsyncTask<String, Void, Boolean> {

    private String errorMessage;
    final ChatGroupDetailFragment fragment;

    QuitCourseTask(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return requestQuit(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onQuitResult(result);
    }

    protected Boolean requestQuit(String... classid) {
        // Reads classid[0], so execute needs at least one argument; quitCourse passes the class
        // id.
        String url = String.format(ApiEndpoints.getQuitCourseUrl(), classid[0]);
        try {
            String value = HttpUtils.get(url);
            if (value != null) {
                JSONObject object = new JSONObject(value);
                boolean result = object.optBoolean("succ");
                errorMessage = object.optString("msg");
                // Leaving the chat group and removing its conversation happen here on the
                // background thread, before onQuitResult runs.
                if (result) {
                    EMGroupManager.getInstance().exitFromGroup(fragment.group.getGroupId());
                    ConversationFolderManager.getInstance(fragment.hostActivity).removeConversation(fragment.group.getGroupId(), null);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null response or any exception ends as false.
        return false;
    }

    protected void onQuitResult(Boolean result) {
        // UI work runs only while the fragment is added. On success, the host activity gets result
        // code 2 and finishes; otherwise the server message or a fixed text is shown.
        if (fragment.isAdded()) {
            super.onPostExecute(result);
            fragment.loadingView.setVisibility(View.GONE);

            if (result) {
                LoginManager manager = LoginManager.getInstance(fragment.hostActivity);
                manager.getCurrentUser();
                fragment.hostActivity.setResult(2);

                fragment.hostActivity.finish();
            } else {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showText(fragment.hostActivity, errorMessage);
                } else {
                    ToastUtils.showText(fragment.hostActivity, "退课失败...");
                }
            }
        }
    }

}
