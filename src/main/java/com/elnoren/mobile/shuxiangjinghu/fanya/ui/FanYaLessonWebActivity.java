package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * The screen of a lesson (knowledge point) page of a course, for its "webViewerParams".
 */
public class FanYaLessonWebActivity extends WebAppViewerActivity {
}
