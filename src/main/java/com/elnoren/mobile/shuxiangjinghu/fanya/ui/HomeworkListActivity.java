package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * The user's homework (type HomeworkTypes.LIST_TYPE) or exams (ExamTypes.LIST_TYPE) of all
 * courses, as the course site's work page lists them, with the list's last filter.
 */
public class HomeworkListActivity extends WebAppViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getParcelableExtra("webViewerParams") == null) {
            int type = getIntent().getIntExtra("type", HomeworkTypes.LIST_TYPE);
            boolean exam = type == ExamTypes.LIST_TYPE;
            String url = ApiUrls.getHomeworkUrl("");
            url += (url.contains("?") ? "&" : "?") + "type=" + type + "&filter="
                    + (exam ? ExamTypes.currentType : HomeworkTypes.currentType);
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setTitle(exam ? "考试" : "作业");
            params.setUseClientTool(2);
            getIntent().putExtra("webViewerParams", params);
        }
        super.onCreate(savedInstanceState);
    }
}
