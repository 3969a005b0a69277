package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

/**
 * For a student: stores the course as a contact (so the course's messages show its picture and
 * name) and then brings the course info up to date from the server.
 */
class StudentInfoTask extends AsyncTask<Void, Void, Void> {

    final CourseChatActivity activity;

    StudentInfoTask(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity.courseContact != null) {
            activity.contactManager.savePerson(activity.courseContact);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            activity.startChatInfoTask(CourseChatActivity.currentCourseInfo);
        }
    }
}
