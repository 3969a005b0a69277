package com.elnoren.mobile.shuxiangjinghu.fanya;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;

import org.json.JSONObject;

/**
 * Opens the page of the course of a course chat: the class management page for the teacher,
 * the course page for a student. The course is handed over as the chat's course JSON
 * (courseid, classid, coursename).
 */
public class CourseNavigator {

    public static void openTeacherCourse(Context context, String courseJson) {
        JSONObject course = parse(courseJson);
        String url = ApiUrls.getClassManageUrl(course.optString("classid"),
                course.optString("courseid"));
        open(context, course.optString("coursename"), url);
    }

    public static void openStudentCourse(Context context, String courseJson) {
        JSONObject course = parse(courseJson);
        String url = ApiUrls.getCourseUrl();
        url += (url.contains("?") ? "&" : "?") + "courseId=" + course.optString("courseid")
                + "&clazzId=" + course.optString("classid");
        open(context, course.optString("coursename"), url);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    private static void open(Context context, String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(title);
        params.setUrl(url);
        params.setUseClientTool(2);
        Intent intent = new Intent(context, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
