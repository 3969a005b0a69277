/*
 * Maps the course menu's row positions to actions; the course is read from the static
 * CourseChatActivity.currentCourseInfo when a row is tapped, not kept by the listener itself.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;

/**
 * The course menu: "课程详情" opens the course page, "历史活动" the course's past activities; the
 * teacher's "班级管理" opens the class management and "课程状态" the group's action history.
 */
class PopupMenuListener implements AdapterView.OnItemClickListener {

    final CourseChatActivity activity;
    final AphoneSession session;

    PopupMenuListener(CourseChatActivity activity, AphoneSession session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read on each tap, so the menu acts on the course the activity holds at that moment.
        com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo info = CourseChatActivity.currentCourseInfo;
        switch (position) {
            case 0:
                // Row 0 reuses the title's click handling, so it does exactly what tapping the
                // title does.
                activity.onClick(activity.tvTitle);
                break;
            case 1:
                // The last URL argument is the teacher flag: 1 for a teacher, 0 for anyone else.
                session.openWebPage(activity, "历史活动", 1,
                        ApiUrls.getActivityHistoryUrl(info.getCourseid(), info.getClassid(), info.isTeacher() ? 1 : 0));
                break;
            case 2:
                session.openWebPage(activity, "班级管理", 1, ApiUrls.getClassManageUrl(info.getClassid(), info.getCourseid()));
                break;
            case 3:
                session.openWebPage(activity, "课程状态", 1, ApiUrls.getGroupActionHistoryUrl(info.getChatid(), 1));
                break;
            // Any other position does nothing.
            default:
                break;
        }
    }
}
