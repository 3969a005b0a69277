/*
 * Converter callback that turns a Resource into attachments through
 * AttachmentHelper.attachmentsFromResource, with the fragment's activity as context. getItemClass
 * returns Resource.class, which matches the generic parameter, as the Note and ForwardCloudFile
 * converters do for their types.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

 class ResourceAttachmentResolver implements NoteAttachmentHelper.ItemConverterCallback<Resource> {
        final NoteEditFragment fragment;

        ResourceAttachmentResolver(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public List<Attachment> convert(Resource item) {
            return AttachmentHelper.attachmentsFromResource(fragment.activity, item);
        }

        @Override
        public Class<Resource> getItemClass() {
            return Resource.class;
        }
    }
