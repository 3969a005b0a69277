/*
 * Parses a note's attachment JSON off the main thread, stores the list on the note and shows the
 * first attachment on the note's list row. Before showing it, the row's attachment view tag is
 * compared with the note's cid. A row recycled for another note while the task ran is cleared
 * rather than given a stale attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;

class LoadAttachmentTask extends AsyncTask<Void, Void, Attachment> {
    final Note note;
    final NoteItem item;

    LoadAttachmentTask(NoteItem item, Note note) {
        this.item = item;
        this.note = note;
    }

    @Override
    protected Attachment doInBackground(Void... params) {
        return loadAttachments(params);
    }

    @Override
    protected void onPostExecute(Attachment attachment) {
        showAttachment(attachment);
    }

    protected Attachment loadAttachments(Void... params) {
        ArrayList<Attachment> attachments = Attachment.getAttachmentsFromJson(note.getAttachments());
        note.setAttachment(attachments);
        return note.getFirstAttachment();
    }

    protected void showAttachment(Attachment attachment) {
        // All UI work is skipped once the row's context is destroyed; a null attachment or a
        // mismatched tag shows nothing.
        if (!ErrorUtils.isContextDestroyed(item.getContext())) {
            if (attachment != null && note.getCid().equals(item.attachmentView.getTag())) {
                item.showAttachment(attachment, note.getAttachment().size());
            } else {
                item.showAttachment(null, 0);
            }
        }
    }
}
