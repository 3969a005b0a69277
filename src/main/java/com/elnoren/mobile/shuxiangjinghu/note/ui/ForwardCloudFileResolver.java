/*
 * Converter callback for ForwardCloudFile items. convert does not use the item it receives.
 * Instead it passes the attachments list captured at construction to the fragment's
 * convertCloudFiles, so every call converts that whole list. getItemClass returns
 * ForwardCloudFile.class as the type this converter is for.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

 class ForwardCloudFileResolver implements NoteAttachmentHelper.ItemConverterCallback<ForwardCloudFile> {
        final NoteEditFragment fragment;
        final ArrayList attachments;

        ForwardCloudFileResolver(NoteEditFragment fragment, ArrayList attachments) {
            this.fragment = fragment;
            this.attachments = attachments;
        }

        @Override
        public List<Attachment> convert(ForwardCloudFile item) {
            return fragment.convertCloudFiles(attachments);
        }

        @Override
        public Class<ForwardCloudFile> getItemClass() {
            return ForwardCloudFile.class;
        }
    }
