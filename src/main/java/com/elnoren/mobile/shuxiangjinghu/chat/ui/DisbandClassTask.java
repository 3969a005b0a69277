/*
 * Sends the disband request on a background thread and, back on the UI thread, either closes the
 * screen or shows an error. The course and class ids come from the fragment's courseInfo, so the
 * task is started with no parameters. The server's "status" flag decides success, and its "msg"
 * field becomes the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ClazzListManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class DisbandClassTask extends AsyncTask<String, Void, Boolean> {

    private String errorMessage;

    final ChatGroupDetailFragment fragment;

    DisbandClassTask(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The varargs are passed along, but requestDisband does not read them.
        return requestDisband(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDisbandResult(result);
    }

    /**
     * Returns false for a null response or any exception, and also when "status" is missing, since
     * optBoolean defaults to false.
     */
    protected Boolean requestDisband(String... classid) {
        String url = ApiUrls.getDisbandClassUrl();
        try {
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("courseId", fragment.courseInfo.getCourseid()));
            paramsList.add(new BasicNameValuePair("classId", fragment.courseInfo.getClassid()));
            paramsList.add(new BasicNameValuePair("isfiled", "1"));

            String value = HttpUtils.post(url, paramsList);
            if (value != null) {
                JSONObject object = new JSONObject(value);
                boolean result = object.optBoolean("status");
                errorMessage = object.optString("msg");
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void onDisbandResult(Boolean result) {
        // All UI work is skipped when the fragment is no longer added.
        if (fragment.isAdded()) {
            super.onPostExecute(result);
            fragment.loadingView.setVisibility(View.GONE);

            if (result) {

                // On success, reloads the class list, removes the group's conversation, sets
                // result code 2 for the caller and finishes the host activity.
                ClazzListManager clazzManager = new ClazzListManager(
                        fragment.hostActivity.getApplicationContext());
                clazzManager.loadClazzList();

                ConversationFolderManager.getInstance(fragment.hostActivity).removeConversation(fragment.group.getGroupId(), null);
                fragment.hostActivity.setResult(2);
                fragment.hostActivity.finish();
            } else {
                // The server message is preferred; the fixed text is used only when "msg" is empty
                // or absent.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showText(fragment.hostActivity, errorMessage);
                } else {
                    ToastUtils.showText(fragment.hostActivity, "解散班级失败...");
                }
            }
        }
    }

}
