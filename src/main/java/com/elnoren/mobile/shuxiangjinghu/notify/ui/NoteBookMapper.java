/*
 * Converter for the note attachment helper that turns a NoteBook into a single Attachment through
 * the forward helper.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

class NoteBookMapper implements NoteAttachmentHelper.ItemConverterCallback<NoteBook> {
	final CreateNoticeActivity activity;
	NoteBookMapper(CreateNoticeActivity activity){
this.activity=activity;
}
	@Override
	public Class<NoteBook> getItemClass() {
		return NoteBook.class;
	}
	@Override
	public List<Attachment> convert(NoteBook t) {
		// Exactly one attachment is produced per notebook, and it is returned alone in a new list.
		Attachment attachment = ForwardHelper.toAttachment(t);
		List<Attachment> list =  new ArrayList<Attachment>();
		list.add(attachment);
		return list;
	}
 }
