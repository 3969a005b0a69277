package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 验证消息: hosts CommentListFragment with the intent extras.
 */
public class CommentValidateMsgActivity extends FragmentScreenActivity {

    @Override
    protected Fragment newFragment(Bundle args) {
        return new CommentListFragment();
    }
}
