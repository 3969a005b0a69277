package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Fetches the chat's course info (url) and, when the server has it (result 1 with data), shows
 * its course name and keeps it as the current course info.
 */
class CourseInfoTask extends AsyncTask<Void, Void, ChatCourseInfo> {

    final CourseChatActivity activity;
    final String url;
    final ChatCourseInfo courseInfo;

    CourseInfoTask(CourseChatActivity activity, String url, ChatCourseInfo courseInfo) {
        this.activity = activity;
        this.url = url;
        this.courseInfo = courseInfo;
    }

    @Override
    protected ChatCourseInfo doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject(HttpUtils.get(url));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("result") != 1 || data == null) {
                return null;
            }
            return JsonHelper.getInstance().fromJson(data.toString(), ChatCourseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ChatCourseInfo info) {
        if (info == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(info.getChatid())) {
            info.setChatid(courseInfo.getChatid());
        }
        // Kept by the instance too, so that its next resume keeps the server's info.
        if (CourseChatActivity.currentCourseInfo == activity.ownCourseInfo) {
            CourseChatActivity.currentCourseInfo = info;
        }
        activity.ownCourseInfo = info;
        if (!TextUtils.isEmpty(info.getCoursename())) {
            activity.tvTitle2.setText(info.getCoursename());
            if (activity.courseContact != null) {
                activity.courseContact.setName(info.getCoursename());
            }
        }
    }
}
