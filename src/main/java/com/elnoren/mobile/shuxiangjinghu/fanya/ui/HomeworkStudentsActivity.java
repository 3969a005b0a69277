package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * How far the students of a class got with one job (homework) of a lesson: the course's work
 * page for the course, class, knowledge point and job it is handed.
 */
public class HomeworkStudentsActivity extends WebAppViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getParcelableExtra("webViewerParams") == null) {
            String url = ApiUrls.getHomeworkUrl(getIntent().getStringExtra("courseid"));
            url += (url.contains("?") ? "&" : "?") + "clazzId="
                    + getIntent().getStringExtra("clazzid") + "&knowledgeId="
                    + getIntent().getStringExtra("knowledgeid") + "&jobId="
                    + getIntent().getStringExtra("jobid") + "&students="
                    + getIntent().getIntExtra("students", 0);
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setTitle("完成情况");
            params.setUseClientTool(2);
            getIntent().putExtra("webViewerParams", params);
        }
        super.onCreate(savedInstanceState);
    }
}
