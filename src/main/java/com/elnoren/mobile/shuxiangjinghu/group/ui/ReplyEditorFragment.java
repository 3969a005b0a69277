/*
 * Builds the editor in code from its arguments: inputType decides whether the title field shows,
 * historyText or the saved draft fills the content, and historyImages and attachmentList seed the
 * lists sent with it. Send checks that there is something to send, locks the editor with the
 * sending flag and hands everything to the listener's contentReady; the host must then call
 * handleSendSuccess or handleSendFailure to unlock it. Drafts live in the "reply_draft"
 * preferences under draftKey and are saved, cached or removed by the host and by the back-press
 * dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;
import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reply editor of ReplyBaseActivity: optional title, content with smilies, picked images
 * and the recent-picture offer. Send hands the content to the listener's submit call for the
 * "inputType" in the arguments; drafts are kept per "draftKey".
 */
public class ReplyEditorFragment extends BaseFragment2 {
    /**
     * Values of the "inputType" argument; only INPUT_TOPIC changes behaviour here, by showing the
     * title and prefixing it to the content.
     */
    public static final int INPUT_REPLY = 0;
    public static final int INPUT_NOTE = 1;
    public static final int INPUT_TOPIC = 2;
    public static final int INPUT_COMMENT = 3;

    /**
     * Of these methods the fragment itself calls only contentReady, from send.
     */
    public interface EditorListener {
        void submitReply(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitNote(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitTopic(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitComment(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitDraft(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitQuestion(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitAnswer(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitPost(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitRemark(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitFeedback(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitForward(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitReport(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void submitShare(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist);
        void contentReady(String content, String atToText, List<AtToInfo> atTo, List<ImageItem> list, List<Attachment> attachments);
    }

    /**
     * Without a listener, send does nothing at all, not even the empty check.
     */
    private EditorListener listener;
    private Bundle args;
    private int inputType;
    private String topicId;
    private String draftKey;
    private EditText titleEdit;
    private EditText contentEdit;
    private Button sendButton;
    private GridView smilePanel;
    /**
     * Final, so a successful send clears them in place rather than replacing them; the image
     * adapter is given this same list object.
     */
    final List<ImageItem> images = new ArrayList<ImageItem>();
    final List<Attachment> attachments = new ArrayList<Attachment>();
    RecyclerView imageRecyclerView;
    ImageSelectAdapter imageAdapter;
    final AttachmentDao imageProvider = AttachmentDao.getInstance();
    /**
     * The picture offered in the recent-picture strip; addRecentPicture adds it unless it is null
     * or already picked.
     */
    ImageItem recentImage;
    View recentPictureLayout;
    ImageView recentPictureImage;
    /**
     * True from a started send until handleSendSuccess or handleSendFailure; while true, send
     * returns at once.
     */
    private boolean sending;

    public static ReplyEditorFragment newInstance(Bundle args) {
        ReplyEditorFragment fragment = new ReplyEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setEditorListener(EditorListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments are treated as an empty Bundle, so every value falls back to its
        // default.
        args = getArguments() == null ? new Bundle() : getArguments();
        inputType = args.getInt("inputType", INPUT_REPLY);
        topicId = args.getString("topicId");
        // Defaults to "reply_" plus the topic id, so topic "t7" gives "reply_t7", and a missing
        // topicId gives "reply_null".
        draftKey = args.getString("draftKey", "reply_" + topicId);
        Context ctx = activity;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        titleEdit = new EditText(ctx);
        titleEdit.setHint("标题");
        // The title field exists for every type but is shown only for topics.
        titleEdit.setVisibility(inputType == INPUT_TOPIC ? View.VISIBLE : View.GONE);
        root.addView(titleEdit);
        contentEdit = new EditText(ctx);
        contentEdit.setHint(args.getString("hintText", "说点什么…"));
        contentEdit.setMinLines(3);
        contentEdit.setOnTouchListener(new HideOnTouchListener(this));
        String history = args.getString("historyText");
        // Text handed in as historyText wins over a saved draft; with neither, the field starts
        // empty.
        if (history != null) {
            contentEdit.setText(history);
        } else {
            contentEdit.setText(draftPrefs().getString(draftKey, ""));
        }
        root.addView(contentEdit);
        // Both lists are appended to the final fields rather than replacing them.
        ArrayList<ImageItem> historyImages = args.getParcelableArrayList("historyImages");
        if (historyImages != null) {
            images.addAll(historyImages);
        }
        ArrayList<Attachment> attachmentList = args.getParcelableArrayList("attachmentList");
        if (attachmentList != null) {
            attachments.addAll(attachmentList);
        }
        imageRecyclerView = new RecyclerView(ctx);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageSelectAdapter(ctx, images);
        imageRecyclerView.setAdapter(imageAdapter);
        root.addView(imageRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout recent = new LinearLayout(ctx);
        recentPictureImage = new ImageView(ctx);
        recent.addView(recentPictureImage, new LinearLayout.LayoutParams(120, 120));
        // The strip starts hidden; tapping it adds the picture and hides the strip again.
        recent.setVisibility(View.GONE);
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecentPicture();
            }
        });
        recentPictureLayout = recent;
        root.addView(recent);
        LinearLayout bar = new LinearLayout(ctx);
        Button smileButton = new Button(ctx);
        smileButton.setText("表情");
        smileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel from its current visibility.
                showSmilePanel(smilePanel.getVisibility() != View.VISIBLE);
            }
        });
        sendButton = new Button(ctx);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(smileButton);
        bar.addView(sendButton);
        root.addView(bar);
        smilePanel = new GridView(ctx);
        smilePanel.setNumColumns(7);
        // The emoticon list is fetched once and captured by both the adapter and the click
        // listener, so a grid position indexes the same list in both.
        final List<SmileUtils.Emoticon> emoticons = SmileUtils.getEmoticons();
        smilePanel.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return emoticons.size();
            }

            @Override
            public Object getItem(int position) {
                return emoticons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Any recycled ImageView is reused and gets its icon set again.
                ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                icon.setImageResource(emoticons.get(position).getIcon());
                return icon;
            }
        });
        smilePanel.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                SmileUtils.Emoticon e = emoticons.get(position);
                insertSmile(new SmileUtils.SmileEntry(e.name, e.icon));
            }
        });
        // The smile panel starts hidden; the first tap on the smile button shows it.
        smilePanel.setVisibility(View.GONE);
        root.addView(smilePanel);
        // Started last, once every view and field of the editor has been assigned.
        new RecentPictureTask(this).execute();
        return root;
    }

    private SharedPreferences draftPrefs() {
        return activity.getSharedPreferences("reply_draft", Context.MODE_PRIVATE);
    }

    boolean isActivityFinishing() {
        // Also true once the fragment has no activity, so background work can treat detachment
        // like finishing.
        return activity == null || activity.isFinishing();
    }

    void showSmilePanel(boolean show) {
        if (smilePanel != null) {
            smilePanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    void insertSmile(SmileUtils.SmileEntry smile) {
        Editable text = contentEdit.getText();
        // getSelectionStart gives -1 when the field has no cursor, so insertion then falls back to
        // the start.
        int start = Math.max(contentEdit.getSelectionStart(), 0);
        text.insert(start, smile.getCode());
        // The whole text is rendered again so the new code, and any earlier one, shows as its
        // icon.
        contentEdit.setText(SmileUtils.getSmiledText(activity, text));
        // The cursor goes right after the inserted code, so start 2 and a 4-character code give 6,
        // clamped to the new text length.
        contentEdit.setSelection(Math.min(start + smile.getCode().length(), contentEdit.length()));
    }

    private void addRecentPicture() {
        // The picture is not added twice if the user already picked it, as judged by contains.
        if (recentImage != null && !images.contains(recentImage)) {
            images.add(recentImage);
            // The list is re-sorted by token time after each addition, and the scroll is posted so
            // it runs after the pending layout of the change.
            Collections.sort(images, new TokenTimeComparator(this));
            imageAdapter.notifyDataSetChanged();
            imageRecyclerView.post(new ScrollToBottomRunnable(this));
        }
        recentPictureLayout.setVisibility(View.GONE);
    }

    public String getTitleText() {
        // Both getters give an empty string before the view is built and otherwise return the
        // trimmed text.
        return titleEdit == null ? "" : titleEdit.getText().toString().trim();
    }

    public String getContentText() {
        return contentEdit == null ? "" : contentEdit.getText().toString().trim();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ImageItem> getImageItems() {
        return images;
    }

    private void send() {
        if (sending || listener == null) {
            return;
        }
        String content = getContentText();
        // Only all three being empty counts as empty: blank text with one image or one attachment
        // is still sent.
        if (content.length() == 0 && images.isEmpty() && attachments.isEmpty()) {
            com.fanzhou.util.ToastUtils.show(activity, "内容不能为空");
            return;
        }
        sending = true;
        // Stays disabled until the host reports success or failure, so taps during a send are
        // ignored.
        sendButton.setEnabled(false);
        // For topics the content becomes title, newline, content, so "T" and "body" give
        // "T\nbody"; the at-list is new and empty and the at-text is empty.
        List<AtToInfo> atList = new ArrayList<AtToInfo>();
        // The hosts send on contentReady; their submit* hooks open the pickers of the toolbar.
        listener.contentReady(inputType == INPUT_TOPIC ? getTitleText() + "\n" + content : content, "", atList,
                images, attachments);
    }

    public void handleSendSuccess() {
        sending = false;
        sendButton.setEnabled(true);
        // A successful send removes the saved draft and empties the text, images and attachments;
        // the title field keeps its text.
        draftPrefs().edit().remove(draftKey).apply();
        contentEdit.setText("");
        images.clear();
        attachments.clear();
        imageAdapter.notifyDataSetChanged();
    }

    public void handleSendFailure() {
        sending = false;
        sendButton.setEnabled(true);
    }

    /** Keeps the text as the draft of this editor. */
    public void saveDraft() {
        // Stores the trimmed content, so surrounding spaces are not kept in the draft.
        draftPrefs().edit().putString(draftKey, getContentText()).apply();
    }

    /** Keeps the text only while there is some. */
    public void cacheDraft() {
        if (getContentText().length() > 0) {
            saveDraft();
        } else {
            // An empty text removes the key, so no stale draft fills the next editor that uses the
            // same draftKey.
            draftPrefs().edit().remove(draftKey).apply();
        }
    }

    /** Back: closes the smile panel first, else asks before dropping unsent text. */
    public boolean handleBackPressed() {
        // Returns true when the press was consumed, by closing the panel or showing the dialog;
        // false lets the host handle back as usual.
        if (smilePanel != null && smilePanel.getVisibility() == View.VISIBLE) {
            showSmilePanel(false);
            return true;
        }
        if (getContentText().length() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("是否保存草稿？");
            dialog.setNegativeButton("不保存", new DialogDismissListenerC(this));
            dialog.setPositiveButton("保存", new ConfirmClickListener(this));
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Saves the draft before finishing, so the text comes back from draftKey next time unless
     * historyText is given.
     */
    void onConfirmDialogClick() {
        saveDraft();
        activity.finish();
    }

    /** Popup action: take the recent picture. */
    void performPopupAction() {
        addRecentPicture();
    }

    /** Alternate popup action: drop the recent-picture offer. */
    void performAlternatePopupAction() {
        // Hides the strip without adding the picture, leaving recentImage set.
        recentPictureLayout.setVisibility(View.GONE);
    }

    /** "Don't save": the draft is dropped and the editor closes. */
    static class DialogDismissListenerC implements android.content.DialogInterface.OnClickListener {
        final ReplyEditorFragment fragment;

        DialogDismissListenerC(ReplyEditorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The nested class can reach the fragment's private draftPrefs and draftKey; the draft
            // is removed before finishing, even when the field still holds text.
            fragment.draftPrefs().edit().remove(fragment.draftKey).apply();
            fragment.activity.finish();
        }
    }
}
