/*
 * Screen that passes the intent's "args" bundle to FragmentScreenActivity and supplies a new
 * TopicDetailFragment. Unlike TopicBodySearchActivity, it does not put a "from" value into the
 * arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 话题正文: hosts TopicDetailFragment with the "args" bundle.
 */
public class TopicBodyActivity extends FragmentScreenActivity {

    @Override
    protected Bundle fragmentArgs() {
        return getIntent().getBundleExtra("args");
    }

    @Override
    protected Fragment newFragment(Bundle args) {
        return new TopicDetailFragment();
    }
}
