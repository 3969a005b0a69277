/*
 * Opens the students' completion screen for one job on CLIENT_TEACHER_OPEN_COMPLETE_PROCESS,
 * passing the course, class, knowledge and job ids taken from the page's JSON.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkStudentsActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

public class OpenCompleteProcessProtocol extends BaseJsClient {

    public OpenCompleteProcessProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_TEACHER_OPEN_COMPLETE_PROCESS";
    }

    @Override
    public void handle(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String courseid = jsonObject.optString("courseid");
            String clazzid = jsonObject.optString("clazzid");
            String knowledgeid = jsonObject.optString("knowledgeid");
            String jobid = jsonObject.optString("jobid");
            // Missing keys read as empty strings or 0; totalstu is passed on under the key
            // students.
            int totalstu = jsonObject.optInt("totalstu");
            Intent it = new Intent(activity, HomeworkStudentsActivity.class);
            it.putExtra("courseid", courseid);
            it.putExtra("clazzid", clazzid);
            it.putExtra("knowledgeid", knowledgeid);
            it.putExtra("jobid", jobid);
            it.putExtra("students", totalstu);
            activity.startActivity(it);
        } catch (Exception e) {
            // Any failure, including malformed JSON, is printed and no screen opens.
            e.printStackTrace();
        }
    }
}
