/*
 * Runnable that refreshes the fragment's tools panel. toolsFragment must be non-null when it runs.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

class RefreshRunnable implements Runnable {
	private HtmlEditorFragment owner;

	RefreshRunnable (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.toolsFragment.refresh();
	}
}
