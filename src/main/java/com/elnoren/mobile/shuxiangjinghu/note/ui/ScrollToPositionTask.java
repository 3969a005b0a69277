/*
 * Scrolls the owning fragment's topic list to a stored index plus one; for example, index 0
 * selects list row 1.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

class ScrollToPositionTask implements Runnable {

    final NoteTopicFragment owner;
    final int position;

    ScrollToPositionTask(NoteTopicFragment fragment, int position) {
        this.owner = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        owner.topicListView.setSelection(position + 1);
    }
}
