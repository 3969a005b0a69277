/*
 * Smoothly scrolls the fragment's image RecyclerView toward position getItemCount. The item count
 * is read when the runnable runs, and the list needs a LinearLayoutManager.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.support.v7.widget.LinearLayoutManager;

class ScrollToBottomRunnable implements Runnable {
	final ReplyEditorFragment owner;

	ScrollToBottomRunnable(ReplyEditorFragment replyEditorFragment) {
		this.owner = replyEditorFragment;
	}

	@Override
	public void run() {
		((LinearLayoutManager) this.owner.imageRecyclerView.getLayoutManager()).smoothScrollToPosition(this.owner.imageRecyclerView, null, this.owner.imageAdapter.getItemCount());
	}
}
