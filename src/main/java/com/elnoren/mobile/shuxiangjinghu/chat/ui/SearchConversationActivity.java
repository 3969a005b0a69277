package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Searches conversations, contacts and chat records ("moreType" narrows it to one kind). */
public class SearchConversationActivity extends KeywordSearchActivity {

    @Override
    protected Fragment createResultFragment(Bundle args) {
        ChatSearchFragment fragment = new ChatSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
