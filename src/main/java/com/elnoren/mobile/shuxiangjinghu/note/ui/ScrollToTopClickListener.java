/*
 * Scrolls the topic list back to its first row and hides the scroll-to-top button; nothing happens
 * while the topic list view is null.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {

    ScrollToTopClickListener(NoteTopicFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View view) {
        if (owner.topicListView != null) {
            owner.topicListView.setSelection(0);
            owner.toTopButton.setVisibility(View.GONE);
        }
    }

    final NoteTopicFragment owner;


}
