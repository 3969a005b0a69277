/*
 * Converter for the note attachment helper that declares Attachment as its input type and hands
 * each item back unchanged, wrapped in a one-element list.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

class AttachmentMapper implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {
	final CreateNoticeActivity activity;
	AttachmentMapper(CreateNoticeActivity activity){
this.activity=activity;
}
	@Override
	public Class<Attachment> getItemClass() {
		return Attachment.class;
	}
	@Override
	public List<Attachment> convert(Attachment t) {
		// Each call builds a new mutable list, so callers can change one result without touching
		// another.
		List<Attachment> list =  new ArrayList<Attachment>();
		list.add(t);
		return list;
	}
 }
