/*
 * Turns a reminder's JSON payload into an attachment and opens the screen for it. handle parses
 * the string with JsonHelper into an Attachment and reads its type. It then passes the matching
 * nested object to one private opener, which starts an activity with that object's ids as extras.
 * Empty data, a failed parse, an unrecognised type or a missing nested object each end without
 * starting anything.
 */
package com.elnoren.mobile.shuxiangjinghu.attachment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.AttTopic;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.elnoren.reminder.handler.ReminderHandler;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

public class AttachmentOpener implements ReminderHandler {

    @Override
    public void handle(Context context, String data) {
        if (StringUtils.isEmpty(data))
            return;
        // A parse that yields null stops at the check below, so each opener only ever sees a real
        // Attachment.
        Attachment att = JsonHelper.getInstance().fromJson(data, Attachment.class);
        if (att == null)
            return;
        // 1：话题，2：笔记，8：通知
        switch (att.getAttachmentType()) {
            case 2:
                openNote(context, att.getAtt_note());
                break;
            case 8:
                openNotice(context, att.getAtt_notice());
                break;
            case 1:
                openTopic(context, att.getAtt_topic());
                break;
            // Any type other than 1, 2 or 8 is ignored, with no activity started.
            default:
                break;
        }
    }

    private void openNotice(Context context, NoticeInfo noticeInfo) {
        if (noticeInfo != null) {
            Intent intent = new Intent(context, NoticeBodyActivity.class);
            Bundle bundle = new Bundle();
            // The notice page gets only the numeric id; the rest of the notice is not passed on.
            bundle.putInt("noticeId", noticeInfo.getId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void openNote(Context context, AttNote note) {
        if (note != null) {
            Intent intent = new Intent(context, ShowNoteActivity.class);
            // The note page receives its notebook cid, notebook name and the note's own cid as
            // three separate extras, not wrapped in a bundle.
            intent.putExtra("notebookCid", note.getNoteBookCid());
            intent.putExtra("notebookName", note.getNoteBookName());
            intent.putExtra("noteId", note.getCid());
            context.startActivity(intent);
        }
    }

    /**
     * A null topic does nothing. The topic page opens with the group id of the topic's group, an
     * empty group name and BBS id, and the topic id.
     */
    private void openTopic(Context context, AttTopic topic) {
        if (topic != null) {
            int topicAid = topic.getId();
            Bundle args = new Bundle();
            args.putString("groupId", String.valueOf(topic.getAtt_group().getId()));
            args.putString("groupName", "");
            args.putString("groupBBSId", "");
            args.putInt("topicId", topicAid);
            Intent intent = new Intent(context, TopicBodyActivity.class);
            // Unlike the note and notice pages, the topic page reads its values from one nested
            // bundle stored under the "args" key.
            intent.putExtra("args", args);
            context.startActivity(intent);
        }
    }
}
