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

    /**
     * Requests the fragment starts through the activity (the profile page) come back here; they
     * are handed on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
