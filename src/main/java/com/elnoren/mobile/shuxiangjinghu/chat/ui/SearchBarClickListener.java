package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The search bar above a conversation list: opens the conversation search. In the conversation
 * picker it opens the search that picks a chat (its result goes back to the picker).
 */
class SearchBarClickListener implements View.OnClickListener {

    final ConversationListFragment fragment;
    final ConversationSelectFragment selectFragment;

    SearchBarClickListener(ConversationListFragment fragment) {
        this.fragment = fragment;
        this.selectFragment = null;
    }

    SearchBarClickListener(ConversationSelectFragment selectFragment) {
        this.fragment = null;
        this.selectFragment = selectFragment;
    }

    @Override
    public void onClick(View v) {
        if (selectFragment != null) {
            Bundle args = selectFragment.getArguments() != null ? new Bundle(selectFragment.getArguments()) : new Bundle();
            args.putInt("selCount", selectFragment.selectedItems.size());
            args.putParcelableArrayList("selectedItems", selectFragment.selectedItems);
            Intent search = new Intent(selectFragment.getActivity(), SelectChatSearchActivity.class);
            search.putExtras(args);
            selectFragment.launchForResult(search, ConversationSelectFragment.REQUEST_SELECT_FOLDER);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ConversationSearchActivity.class);
        fragment.startActivity(intent);
    }
}
