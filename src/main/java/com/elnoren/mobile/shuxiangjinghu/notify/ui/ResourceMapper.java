/*
 * Converter for the note attachment helper that turns a Resource into attachments through the
 * shared attachment helper, with the notice screen as context.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

	class ResourceMapper implements NoteAttachmentHelper.ItemConverterCallback<Resource> {
		final CreateNoticeActivity activity;
		ResourceMapper(CreateNoticeActivity activity){
this.activity=activity;
}
		@Override
		public Class<Resource> getItemClass() {
			return Resource.class;
		}
		@Override
		public List<Attachment> convert(Resource t) {
			// The helper's list is returned directly, so one resource may give any number of
			// attachments.
			return  AttachmentHelper
					.attachmentsFromResource(activity,t);
		}
	 }
