/*
 * Removes one attachment from the activity's lists when its remove control is clicked, then
 * rebuilds the attachment views.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
	final CreateHomeWorkActivity.AttachmentItem item;
	final CreateHomeWorkActivity activity;

	RemoveItemClickListener(CreateHomeWorkActivity activity, CreateHomeWorkActivity.AttachmentItem item) {
		this.activity = activity;
		this.item = item;
	}

	public void onClick(View v) {
		// Fields are checked in a fixed order and only the first non-null one is removed, so an
		// item carrying both a note and a resource loses only the note; an item with all fields
		// null changes nothing but still triggers a refresh.
		if (item.note != null) {
			activity.notes.remove(item.note);
		} else if (item.noteBook != null) {
			activity.noteBooks.remove(item.noteBook);
		} else if (item.resource != null) {
			activity.resources.remove(item.resource);
		} else if (item.homeworkAttachment != null) {
			activity.homeworkAttachments.remove(item.homeworkAttachment);
		} else if (item.voteAttachment != null) {
			activity.voteAttachments.remove(item.voteAttachment);
		} else if (item.qaAttachment != null) {
			activity.qaAttachments.remove(item.qaAttachment);
		}
		activity.refreshAttachmentViews();
	}
}
