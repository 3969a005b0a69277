package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * The screen of a course statistics page, for its "webViewerParams".
 */
public class FanYaStatisticsWebAppActivity extends WebAppViewerActivity {
}
