/*
 * Timer task that reaches the editor fragment through the fragment field of a data-loader
 * callbacks object and triggers its auto-save with the fragment's title field.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import java.util.TimerTask;

class AutoSaveTimerTask extends TimerTask {
	private HtmlEditorFragment.DataLoaderCallbacks owner;

	AutoSaveTimerTask (HtmlEditorFragment.DataLoaderCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.autoSave(owner.fragment.titleEdit);
	}
}
