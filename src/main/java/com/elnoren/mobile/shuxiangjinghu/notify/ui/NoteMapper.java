/*
 * Converter for the note attachment helper that builds attachments from a Note by delegating to
 * the shared attachment helper, with the notice screen as context.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.List;

class NoteMapper implements NoteAttachmentHelper.ItemConverterCallback<Note> {
	final CreateNoticeActivity activity;
	NoteMapper(CreateNoticeActivity activity){
this.activity=activity;
}
	@Override
	public Class<Note> getItemClass() {
		return Note.class;
	}
	@Override
	public List<Attachment> convert(Note t) {
		// The helper's list is returned as is, so a note can yield any number of attachments.
		return  AttachmentHelper
				.attachmentsFromNoteRebuild(activity,t, true);
	}
 }
