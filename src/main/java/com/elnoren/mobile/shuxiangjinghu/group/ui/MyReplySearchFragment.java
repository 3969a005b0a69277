package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.note.ui.ReplyMeFragment;

/**
 * "我的回复": the user's replies ({@link ReplyMeFragment}), filtered by "searchContent" when
 * searching ("from" 1).
 */
public class MyReplySearchFragment extends ReplyMeFragment {

    public static MyReplySearchFragment newInstance(Bundle args) {
        MyReplySearchFragment fragment = new MyReplySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
