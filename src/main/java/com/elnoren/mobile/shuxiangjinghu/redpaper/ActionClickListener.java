/*
 * Click handler for a row's friend button. It keeps the friendship state captured when the row was
 * bound, and asks the adapter's callback to remove the friend when that state was true, otherwise
 * to add one.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final RedPaperAdapter adapter;
    final boolean isFriend;
    final RedPaper paper;

    ActionClickListener(RedPaperAdapter adapter, boolean isFriend, RedPaper paper) {
        this.adapter = adapter;
        this.isFriend = isFriend;
        this.paper = paper;
    }

    @Override
    public void onClick(View v) {
        if (isFriend) {
            adapter.callback.onRemoveFriend(paper);
        } else {
            adapter.callback.onAddFriend(paper);
        }
    }
}
