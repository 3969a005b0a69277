package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * Adds members to a course class on the class's management page. Handed an "args" bundle with
 * classId, courseId and the title; leaving it reports RESULT_OK so that the calling page reloads.
 */
public class AddStudentActivity extends WebAppViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
        }
        if (getIntent().getParcelableExtra("webViewerParams") == null) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(ApiUrls.getClassManageUrl(args.getString("classId"),
                    args.getString("courseId")));
            params.setTitle(args.getString("title"));
            params.setUseClientTool(2);
            getIntent().putExtra("webViewerParams", params);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
