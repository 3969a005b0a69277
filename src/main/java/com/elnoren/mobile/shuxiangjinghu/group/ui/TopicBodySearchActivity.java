package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 搜索话题回复: TopicDetailFragment in search mode, its result goes back to the opener.
 */
public class TopicBodySearchActivity extends FragmentScreenActivity {

    @Override
    protected Bundle fragmentArgs() {
        return getIntent().getBundleExtra("args");
    }

    @Override
    protected Fragment newFragment(Bundle args) {
        args.putInt("from", TopicDetailFragment.FROM_SEARCH);
        return new TopicDetailFragment();
    }
}
