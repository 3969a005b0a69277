package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Searches the messages of one message species (the extras of its message list). */
public class MessageSearchActivity extends KeywordSearchActivity {

    @Override
    protected Fragment createResultFragment(Bundle args) {
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
