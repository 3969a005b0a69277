/*
 * Keeps one ordered list of attachments for an editor and, once a container is set, redraws it as
 * rows after each change. Every add path funnels through add, which skips anything already
 * contained, and the list-taking methods then call done, which remembers a non-null callback as
 * lastCallback, redraws and notifies it. Delete links and addCloudFiles later report to that
 * remembered callback, so the most recent caller is told of removals. getSelectedItems walks the
 * list the other way, turning note and notebook attachments back into picker items.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the attachments of a note, topic or reply being written: converts the picked groups,
 * conversations, notebooks, notes, resources and cloud files to attachments, keeps them without
 * duplicates and, when given a container, shows each with a "删除" link that removes it.
 */
public class NoteAttachmentHelper {

    /** Told after the attachment list changed. */
    public interface AttachmentCallback {
        /**
         * Called after each change made through done, refresh or a delete link.
         */
        void onAttachmentsChanged();
    }

    /** Converts the picked cloud files to attachments. */
    public interface CloudFileCallback {
        /**
         * Takes no argument: addCloudFiles only checks that its file list is non-null and then
         * keeps whatever this returns.
         */
        List<Attachment> convert();
    }

    /** Converts one picked item of the given class to attachments. */
    public interface ItemConverterCallback<T> {
        List<Attachment> convert(T item);

        /**
         * loadAttachment uses this class to reject items of another type before calling convert.
         */
        Class<T> getItemClass();
    }

    /** Told when the user acted on an attachment. */
    public interface NoteActionListener {
        /**
         * Called after a delete link removed an attachment, following the change callback.
         */
        void onAction();
    }

    private final Context context;
    /**
     * Kept in insertion order; the duplicate test goes through contains, so it follows
     * Attachment.equals.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    private ViewGroup container;
    /**
     * The last non-null callback passed to done, or whatever refresh last set, including null.
     */
    private AttachmentCallback lastCallback;
    private NoteActionListener actionListener;

    public NoteAttachmentHelper(Context context) {
        this.context = context;
    }

    /**
     * Draws the current list at once; a null container turns later redraws into no-ops.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
        showAttachments();
    }

    public void setNoteActionListener(NoteActionListener listener) {
        this.actionListener = listener;
    }

    public ArrayList<Attachment> getAttachments() {
        // The live list: changes made through it are not drawn until the next call that redraws.
        return attachments;
    }

    public boolean isEmpty() {
        return attachments.isEmpty();
    }

    /**
     * Redraws but tells no callback.
     */
    public void clear() {
        attachments.clear();
        showAttachments();
    }

    public void refresh(AttachmentCallback callback) {
        // Unlike done, stores the callback even when null, so refresh(null) stops removal notices.
        lastCallback = callback;
        showAttachments();
        changed(callback);
    }

    /** Converts the item with the converter and keeps what comes out. */
    public <T> void loadAttachment(T item, ItemConverterCallback<T> converter) {
        // No callback is told here; a null or wrong-typed item or a null converter changes
        // nothing.
        if (item != null && converter != null && converter.getItemClass().isInstance(item)) {
            addAll(converter.convert(item));
            showAttachments();
        }
    }

    public void handleAttachment(Attachment attachment, ItemConverterCallback<Attachment> converter) {
        loadAttachment(attachment, converter);
    }

    public void addAttachment(Attachment attachment, AttachmentCallback callback) {
        // A null attachment is skipped, yet the callback still runs.
        if (attachment != null) {
            add(attachment);
        }
        done(callback);
    }

    public void addAttachments(List<Attachment> list, AttachmentCallback callback) {
        addAll(list);
        done(callback);
    }

    public void addGroups(List<Group> groups, AttachmentCallback callback) {
        if (groups != null) {
            for (Group group : groups) {
                addAll(AttachmentHelper.attachmentsFromGroup(group));
            }
        }
        done(callback);
    }

    public void addConversations(List<ConversationInfo> conversations, AttachmentCallback callback) {
        if (conversations != null) {
            for (ConversationInfo info : conversations) {
                AttChatGroup chatGroup = new AttChatGroup();
                chatGroup.setGroupId(info.getId());
                chatGroup.setGroupName(info.getTitle());
                // Copies the conversation's picture list, and a null one becomes empty, so the
                // attachment never holds null there.
                chatGroup.setListPic(info.getListPic() == null ? new ArrayList<String>()
                        : new ArrayList<String>(info.getListPic()));
                Attachment attachment = new Attachment();
                // Type 23 is set by hand here, unlike the other kinds, which come from
                // AttachmentHelper.
                attachment.setAttachmentType(23);
                attachment.setAtt_chat_group(chatGroup);
                add(attachment);
            }
        }
        done(callback);
    }

    public void addNoteBooks(List<NoteBook> noteBooks, AttachmentCallback callback) {
        if (noteBooks != null) {
            for (NoteBook noteBook : noteBooks) {
                addAll(AttachmentHelper.attachmentsFromNoteBook(context, noteBook));
            }
        }
        done(callback);
    }

    public void addNotes(List<Note> notes, AttachmentCallback callback) {
        if (notes != null) {
            for (Note note : notes) {
                addAll(AttachmentHelper.attachmentsFromNoteRebuild(context, note, true));
            }
        }
        done(callback);
    }

    public void addResources(List<Resource> resources, AttachmentCallback callback) {
        if (resources != null) {
            for (Resource resource : resources) {
                addAll(AttachmentHelper.attachmentsFromResource(context, resource));
            }
        }
        done(callback);
    }

    /**
     * The files themselves are not handed to the converter, and the result is reported to
     * lastCallback rather than to a callback of this call.
     */
    public void addCloudFiles(List<ForwardCloudFile> files, CloudFileCallback converter) {
        if (files != null && converter != null) {
            addAll(converter.convert());
        }
        done(lastCallback);
    }

    /**
     * The picked items behind the attachments of the type: notes (2) or notebooks (10, 11), to
     * preselect them in a picker.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getSelectedItems(Class<T> itemClass, int attachmentType) {
        ArrayList<T> result = new ArrayList<T>();
        for (Attachment attachment : attachments) {
            if (attachment.getAttachmentType() != attachmentType) {
                continue;
            }
            Object item = null;
            // A notebook attachment wins over a note; a note is rebuilt with only cid, title, text
            // content and notebook cid.
            if (attachment.getAtt_notebook() != null) {
                item = attachment.getAtt_notebook();
            } else if (attachment.getAtt_note() != null) {
                AttNote attNote = attachment.getAtt_note();
                Note note = new Note();
                note.setCid(attNote.getCid());
                note.setTitle(attNote.getTitle());
                note.setContent(attNote.getContentTxt());
                note.setNotebookCid(attNote.getNoteBookCid());
                item = note;
            }
            // Items that do not match the asked class, and attachments with neither part, are
            // dropped; a null item fails isInstance.
            if (itemClass.isInstance(item)) {
                result.add((T) item);
            }
        }
        return result;
    }

    private void add(Attachment attachment) {
        if (!attachments.contains(attachment)) {
            attachments.add(attachment);
        }
    }

    private void addAll(List<Attachment> list) {
        if (list != null) {
            for (Attachment attachment : list) {
                if (attachment != null) {
                    add(attachment);
                }
            }
        }
    }

    /**
     * A null callback leaves lastCallback as it was and notifies no one.
     */
    private void done(AttachmentCallback callback) {
        if (callback != null) {
            lastCallback = callback;
        }
        showAttachments();
        changed(callback);
    }

    private void changed(AttachmentCallback callback) {
        if (callback != null) {
            callback.onAttachmentsChanged();
        }
    }

    private void showAttachments() {
        if (container == null) {
            return;
        }
        // Rebuilds every row from scratch on each call.
        container.removeAllViews();
        for (final Attachment attachment : new ArrayList<Attachment>(attachments)) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ViewAttachment view = new ViewAttachment(context);
            view.bindAttachment(attachment, false);
            // Zero width with weight 1 lets the attachment view take the room the delete link
            // leaves.
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = new TextView(context);
            delete.setText("删除");
            // setPadding takes pixels, so the gap does not scale with screen density.
            delete.setPadding(24, 12, 24, 12);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first equal entry, then redraws and notifies the remembered
                    // callback, not necessarily the one given when this attachment was added.
                    attachments.remove(attachment);
                    showAttachments();
                    changed(lastCallback);
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                }
            });
            row.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty list hides the container.
        container.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
