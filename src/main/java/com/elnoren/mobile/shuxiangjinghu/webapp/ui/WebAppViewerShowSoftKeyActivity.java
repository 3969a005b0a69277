package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A web-app viewer for pages with a form: the window resizes for the keyboard, which shows at once.
 */
public class WebAppViewerShowSoftKeyActivity extends WebAppViewerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
