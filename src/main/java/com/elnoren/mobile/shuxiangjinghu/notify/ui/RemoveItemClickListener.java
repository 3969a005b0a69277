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
		// Only the first non-null field is removed, checked in this order, so an item should carry
		// just one.
		if (item.note != null) {
			activity.noteList.remove(item.note);
		} else if (item.book != null) {
			activity.bookList.remove(item.book);
		} else if (item.topic != null) {
			activity.topicList.remove(item.topic);
		} else if (item.exam != null) {
			activity.examList.remove(item.exam);
		} else if (item.vote != null) {
			activity.voteList.remove(item.vote);
		} else if (item.survey != null) {
			activity.surveyList.remove(item.survey);
		}
		// Views are rebuilt even when nothing matched.
		activity.refreshAttachmentViews();
	}
}
