/*
 * Converter callback that turns a Note into attachments by calling
 * AttachmentHelper.attachmentsFromNoteRebuild with the fragment's activity and a true flag.
 * getItemClass returns Note.class, which matches the generic parameter.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.List;

 class NoteAttachmentResolver implements NoteAttachmentHelper.ItemConverterCallback<Note> {
        final NoteEditFragment fragment;

        NoteAttachmentResolver(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public List<Attachment> convert(Note item) {
            return AttachmentHelper.attachmentsFromNoteRebuild(fragment.activity, item, true);
        }

        @Override
        public Class<Note> getItemClass() {
            return Note.class;
        }
    }
