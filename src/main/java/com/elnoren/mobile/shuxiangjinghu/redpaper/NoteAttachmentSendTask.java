/*
 * Runnable that marks a note as the source of its red-packet attachments and hands both to
 * RedPacketPoster, which makes a synchronous HTTP post, so run() belongs on a background thread.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.Note;

import java.util.List;

/** Posts the red packets of a note (stype 4, sid the note's cid). */
final class NoteAttachmentSendTask implements Runnable {

    final Note note;
    final List<Attachment> attachments;

    NoteAttachmentSendTask(Note note, List<Attachment> attachments) {
        this.note = note;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        RedPaperParam param = new RedPaperParam();
        param.setStype("4");
        param.setSid(note.getCid());
        param.setName(note.getTitle());
        RedPacketPoster.post(param, attachments);
    }
}
