/*
 * Forwards a tap on a row's avatar to the adapter's callback, passing the RedPaper that was bound
 * to that row when this listener was created.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final RedPaperAdapter adapter;
    final RedPaper paper;

    AvatarClickListener(RedPaperAdapter adapter, RedPaper paper) {
        this.adapter = adapter;
        this.paper = paper;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onAvatarClick(paper);
    }
}
