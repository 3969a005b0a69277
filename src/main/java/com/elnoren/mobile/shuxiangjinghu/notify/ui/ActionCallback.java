/*
 * Passes the attachment helper's action event straight to the notice screen so it can react to a
 * changed attachment list.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

class ActionCallback implements NoteAttachmentHelper.NoteActionListener {
	final CreateNoticeActivity activity;
	 ActionCallback(CreateNoticeActivity activity){
this.activity=activity;
}

	@Override
	public void onAction() {
		activity.onAttachmentChanged();
	}
 }
