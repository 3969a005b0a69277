/*
 * Converter for the note attachment helper whose item type is ForwardCloudFile but which converts
 * a whole list of cloud files captured at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

class ForwardCloudFileMapper implements NoteAttachmentHelper.ItemConverterCallback<ForwardCloudFile> {
	final ArrayList cloudFiles;
	final CreateNoticeActivity activity;
	ForwardCloudFileMapper(CreateNoticeActivity activity,ArrayList cloudFiles){
		this.activity=activity;
		this.cloudFiles=cloudFiles;
	}
	@Override
	public Class<ForwardCloudFile> getItemClass() {
		return ForwardCloudFile.class;
	}
	@Override
	public List<Attachment> convert(ForwardCloudFile t) {
		// The item t is ignored, so every call converts all stored cloud files; the raw cast needs
		// convertForwardFiles to return an ArrayList at runtime.
		return (ArrayList) activity.convertForwardFiles(cloudFiles);
	}
 }
