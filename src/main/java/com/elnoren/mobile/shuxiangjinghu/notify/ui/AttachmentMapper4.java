/*
 * Converter for the note attachment helper that declares Attachment as its item class and returns
 * each item wrapped alone in a new list.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

class AttachmentMapper4 implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {
		final CreateNoticeActivity activity;
		AttachmentMapper4(CreateNoticeActivity activity){
this.activity=activity;
}
		@Override
		public Class<Attachment> getItemClass() {
			return Attachment.class;
		}
		@Override
		public List<Attachment> convert(Attachment t) {
			// The output always has exactly one element, the same object that was passed in, not a
			// copy.
			List<Attachment> list =  new ArrayList<Attachment>();
			list.add(t);
			return list;
		}
	 }
