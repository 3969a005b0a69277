/*
 * Supplies KeywordSearchActivity with a GroupChatListFragment, which receives the search arguments
 * bundle it is given.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Searches the user's group chats by name. */
public class MyChatGroupSearchActivity extends KeywordSearchActivity {

    @Override
    protected Fragment createResultFragment(Bundle args) {
        GroupChatListFragment fragment = new GroupChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
