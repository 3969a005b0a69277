package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * The screen of a course web page (tool type 2): homework, votes, questions and the course
 * pages, for the "webViewerParams" it is handed. The page's protocols set its result.
 */
public class FanYaWebAppActivity extends WebAppViewerActivity {
}
