/*
 * Binds one Note to the row views found in onFinishInflate. A shared note is a NoteInfo, and for
 * it the row also shows its notebook and read count and wires their taps. Attachments come either
 * from the note's loaded list or from a LoadAttachmentTask started for its raw attachment string.
 * setNote needs the row to be inflated first, and it finishes by reapplying the stored choice
 * mode.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteBookHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Row of a note in the note lists (layout item_note): title, text summary, first attachment, time,
 * and for a shared note its notebook and read count; a check box in choice mode.
 */
public class NoteItem extends LinearLayout {
    public CheckBox checkBox;
    public View contentView;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvTime;
    public TextView tvNotebook;
    public TextView tvReadCount;
    public TextView tvAttachmentCount;
    public ViewAttachment attachmentView;
    public View optionView;
    public View editButton;
    public View shareButton;
    public View infoView;

    private boolean choiceModel;

    public NoteItem(Context context) {
        super(context);
    }

    public NoteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view field stays null until inflation ends, so setNote and setChoiceModel must not run
     * before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        contentView = findViewById(R.id.rlContent);
        tvTitle = (TextView) findViewById(R.id.tv_note_title);
        tvContent = (TextView) findViewById(R.id.tv_note_content);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNotebook = (TextView) findViewById(R.id.tv_notebook);
        tvReadCount = (TextView) findViewById(R.id.tv_read_count);
        tvAttachmentCount = (TextView) findViewById(R.id.tvCount);
        attachmentView = (ViewAttachment) findViewById(R.id.viewAttachment);
        optionView = findViewById(R.id.ll_options);
        editButton = findViewById(R.id.btnEdit);
        shareButton = findViewById(R.id.btnShare);
        infoView = findViewById(R.id.itemInfo);
    }

    /**
     * In choice mode the check box replaces the options bar. The other mode reverses this.
     */
    public void setChoiceModel(boolean choiceModel) {
        this.choiceModel = choiceModel;
        checkBox.setVisibility(choiceModel ? VISIBLE : GONE);
        optionView.setVisibility(choiceModel ? GONE : VISIBLE);
    }

    /**
     * The notebook and read-count listeners are set again on each bind, so a reused row never
     * keeps the previous note's handlers.
     */
    public void setNote(Note note, boolean showSummary) {
        if (TextUtils.isEmpty(note.getTitle())) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(note.getTitle());
        }
        ContentItems items = new ContentItems(getContext());
        items.setContentText(note.getContent());
        // The text is trimmed before the empty check, so content that is only whitespace hides the
        // summary.
        String text = items.getTxtContentText().trim();
        if (!showSummary || TextUtils.isEmpty(text)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(text);
        }
        post(new UpdateMaxLinesRunnable(this));
        // A positive update time wins; otherwise the create time is used. Both are read as epoch
        // milliseconds. For example, an update time of 0 with a positive create time shows the
        // create time, and if both are 0 the time text is left empty.
        long time = note.getUpdateTime() > 0 ? note.getUpdateTime() : note.getCreateTime();
        tvTime.setText(time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)) : "");

        // The tag is set on every path, so the attachment view always carries this note's cid.
        attachmentView.setTag(note.getCid());
        // There are three cases. A loaded, non-empty attachment list shows its first item and size
        // at once. A raw attachments string that is neither empty nor the literal "null" hides the
        // view and starts a LoadAttachmentTask. Anything else hides it.
        if (note.getAttachment() != null && !note.getAttachment().isEmpty()) {
            showAttachment(note.getFirstAttachment(), note.getAttachment().size());
        } else if (!TextUtils.isEmpty(note.getAttachments()) && !"null".equals(note.getAttachments())) {
            showAttachment(null, 0);
            new LoadAttachmentTask(this, note).execute();
        } else {
            showAttachment(null, 0);
        }

        if (note instanceof NoteInfo) {
            NoteInfo info = (NoteInfo) note;
            infoView.setVisibility(VISIBLE);
            // An empty notebook cid puts the note at the root. That label gets a
            // PostEventClickListener instead of a notebook target.
            if (TextUtils.isEmpty(info.getNotebookCid())) {
                tvNotebook.setText("根目录");
                tvNotebook.setOnClickListener(new PostEventClickListener(this));
            } else {
                // Builds a NoteBook with only the cid and name known from the NoteInfo, for the
                // click listener to open.
                NoteBook book = new NoteBook();
                book.setCid(info.getNotebookCid());
                book.setName(info.getNotebookName());
                tvNotebook.setText(info.getNotebookName());
                tvNotebook.setOnClickListener(new NoteBookClickListener(this, book));
            }
            tvReadCount.setText("阅读 " + info.getReadPersonCount());
            // The reader list is clickable only when the context can host fragments and at least
            // one person read the note. Otherwise the listener is cleared.
            if (getContext() instanceof FragmentHost && info.getReadPersonCount() > 0) {
                tvReadCount.setOnClickListener(new ReadCountClickListener(this, info, (FragmentHost) getContext()));
            } else {
                tvReadCount.setOnClickListener(null);
            }
        } else {
            infoView.setVisibility(GONE);
        }
        // Reapplies the stored mode so that a rebound row keeps the check box state of the list.
        setChoiceModel(choiceModel);
    }

    /** Shows the first attachment, with the count when there are more; null hides it. */
    public void showAttachment(Attachment attachment, int count) {
        if (attachment == null) {
            attachmentView.setVisibility(GONE);
            tvAttachmentCount.setVisibility(GONE);
            return;
        }
        attachmentView.setVisibility(VISIBLE);
        attachmentView.bindAttachment(attachment, false);
        // The count appears only beyond one. For example, count 3 shows "共3个附件", while count 1
        // hides the count.
        if (count > 1) {
            tvAttachmentCount.setVisibility(VISIBLE);
            tvAttachmentCount.setText("共" + count + "个附件");
        } else {
            tvAttachmentCount.setVisibility(GONE);
        }
    }

    /** Asks the note list to open the notebook (see NoteBookHolder subscribers). */
    public void openNoteBook(NoteBook book) {
        // Posts to the default EventBus, so whichever subscriber handles NoteBookHolder does the
        // opening.
        EventBus.getDefault().post(new NoteBookHolder(getContext(), book));
    }
}
