/*
 * Editor screen for forwarding content as a note into one or more notebooks, built on
 * ForwardEditorActivity. onCreate takes forwardParams and selectedNotebooks from the extras.
 * onConfirm builds a FormParams4Notebook with a DestinationInfo4NoteBook of type 2 and passes it
 * to ForwardNotebookPresenter, which answers through onPublishStart, onPublishCancel or
 * handleResponse. On a response the screen records history, attaches red packets to the new note
 * if a cid came back, schedules a note sync and finishes with RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManagerHolder;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperSender;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 转发到笔记本Activity
 */
public class ForwardToNotebookEditorActivity extends ForwardEditorActivity
        implements ForwardNotebookPresenter.Callback, ForwardEditorActivity.ConfirmListener {

    private ForwardParams forwardParams;
    private List<NoteBook> selectedNotebooks;
    private ForwardNotebookPresenter presenter;
    private LinkedHashMap<String, Integer> attachOptions = new LinkedHashMap<>();
    /**
     * Maps a notebook cid to the UUID sent for it, so a repeated confirm reuses it;
     * onPublishCancel clears the map.
     */
    private Map<String, String> uuidByCid = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, as in the group editor, so hooks the base class may call
        // during creation already see forwardParams.
        Bundle args = getIntent().getExtras();
        forwardParams = args.getParcelable("forwardParams");
        selectedNotebooks = args.getParcelableArrayList("selectedNotebooks");

        super.onCreate(savedInstanceState);

        presenter = new ForwardNotebookPresenter(this);
        presenter.setCallback(this);

        setOnConfirmListener(this);
    }

    @Override
    public void onConfirm() {
        setConfirmEnabled(false);
        showLoading();

        FormParams4Notebook formParams = new FormParams4Notebook();
        formParams.setTitle(getTitleText());
        formParams.setContent(getContentText());
        formParams.setImages(getImages());

        // Passes 2, matching the notebook destination type; a null source info aborts with a toast
        // and restores the button and loading state.
        SourceInfo sourceInfo = buildSourceInfo(forwardParams, 2);
        if (sourceInfo == null) {
            ToastUtils.show(this, "发表失败");
            setConfirmEnabled(true);
            hideLoading();
            return;
        }
        formParams.setSourceInfo(sourceInfo);

        DestinationInfo4NoteBook destinationInfo = new DestinationInfo4NoteBook();
        destinationInfo.setSource_type(forwardParams.getSourceType());
        destinationInfo.setType(2);
        List<SourceNotebook> sourceCircleList = new ArrayList<>();
        for (NoteBook n: selectedNotebooks) {
            SourceNotebook sourceNotebook = new SourceNotebook();
            // A cid of "-1" is rewritten to an empty string on the NoteBook object itself.
            // selectedNotebooks and the later forward history therefore see the empty cid, and the
            // UUID map is keyed by the empty string for it.
            if ("-1".equals(n.getCid())) {
                n.setCid("");
            }
            sourceNotebook.setNotebookCid(n.getCid());
            String uuid = uuidByCid.get(n.getCid());
            if (StringUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                uuidByCid.put(n.getCid(), uuid);
            }
            sourceNotebook.setUuid(uuid);
            sourceCircleList.add(sourceNotebook);
        }
        destinationInfo.setSource_circles(sourceCircleList);
        formParams.setDestinationInfo(destinationInfo);

        presenter.publish(formParams);
    }

    @Override
    public void onPublishStart() {
        setConfirmEnabled(false);
        showLoading();
    }

    @Override
    public void onPublishCancel() {
        uuidByCid.clear();
        setConfirmEnabled(true);
        hideLoading();
    }

    @Override
    public void handleResponse(String resultJson) {
        // Forward history is recorded before the response is parsed, so it is kept even if parsing
        // fails.
        ForwardHistoryHelper helper = new ForwardHistoryHelper();
        helper.forwardNoteBooks(this, selectedNotebooks);

        try {
            // The created note's cid comes from data.cid; an empty or missing cid skips attaching
            // red packets, and a parsing error is only printed.
            JSONObject jsonObject = new JSONObject(resultJson);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject != null) {
                String cid = dataObject.optString("cid");
                if (!StringUtils.isEmpty(cid)) {
                    Note note = new Note();
                    note.setCid(cid);
                    note.setTitle(getTitleText());

                    RedPaperSender.attachToNote(note, getAttachments());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A sync is scheduled whether or not the cid was found, and the result carries no extras,
        // unlike the group editor.
        NoteSyncManagerHolder.obtain(ForwardToNotebookEditorActivity.this).scheduleSync(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected List<Attachment> getInitialAttachments() {
        // Copies into a new list so editor changes leave forwardParams untouched; a null list
        // yields an empty one.
        List<Attachment> attachments = forwardParams.getAttachmentList();
        List<Attachment> attachmentList = new ArrayList<>();
        if (attachments != null) {
            attachmentList.addAll(attachments);
        }
        return attachmentList;
    }

    @Override
    protected void styleTextView(TextView tvTitle) {
        tvTitle.setText("写笔记");
    }

    @Override
    protected void styleButton(Button btnRight) {
        btnRight.setText(getResources().getString(R.string.topiclist_code_Sure));
        btnRight.setTextColor(Color.parseColor("#0099FF"));
        btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void styleEditText(EditText etTitle) {

    }

    @Override
    protected void styleContentEditText(EditText etContent) {

    }

    @Override
    protected LinkedHashMap<String, Integer> getSourceMenuItems() {
        // Filled once and cached in insertion order; unlike the group editor, this menu has no
        // picture, camera or sign-in entries.
        if (attachOptions.isEmpty()) {
            attachOptions.put(getString(R.string.attach_note), R.drawable.item_chat_note);
            attachOptions.put(getString(R.string.attach_my), R.drawable.item_chat_my);
            attachOptions.put(getString(R.string.attach_yun_pan), R.drawable.item_att_file);
            attachOptions.put(getString(R.string.attach_qa), R.drawable.item_chat_qa);
            attachOptions.put(getString(R.string.attach_red_packet), R.drawable.item_chat_red_packet);
            attachOptions.put(getString(R.string.attach_live), R.drawable.item_chat_live);
            attachOptions.put(getString(R.string.attach_chat_group), R.drawable.item_chat_chat_group);
            attachOptions.put(getString(R.string.attach_grouplist), R.drawable.item_chat_group);
        }
        return attachOptions;
    }

    /**
     * Does nothing for notebooks.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Launches the red packet screen with stype "4" and SOURCE_TYPE_1, and without the
        // memberCount extra that the group editor sends.
        Intent intent = new Intent(this, ChatBlessHost.class);
        RedPaperParam param = new RedPaperParam();
        param.setStype("4");
        intent.putExtra("attachs", param);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_1);
        startFragmentForResult(intent, REQUEST_SINGLE_ATTACHMENT);
    }

}
