/*
 * Editor screen for forwarding content as a new topic to one or more groups, built on
 * ForwardEditorActivity. onCreate takes forwardParams and selectedGroups from the intent extras.
 * onConfirm turns the typed title, content, images and source into a FormParams4Group and hands it
 * to ForwardGroupPresenter. The presenter reports back through onPublishStart, onPublishCancel,
 * handleResultData or handleError, and both result handlers finish with RESULT_OK, putting the
 * message under "success" or "error". The hook overrides set the title, confirm button, attachment
 * menu, and the web and red packet requests.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperSender;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.loader.Result;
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
 * 转发到群编辑器Activity
 */
public class ForwardToGroupEditorActivity extends ForwardEditorActivity
        implements ForwardGroupPresenter.Callback, ForwardEditorActivity.ConfirmListener {

    private ForwardParams forwardParams;
    private ArrayList<Group> selectedGroups = new ArrayList<>();
    private ForwardGroupPresenter presenter;
    private LinkedHashMap<String, Integer> attachOptions = new LinkedHashMap<>();
    /**
     * Maps a group id to the UUID sent for it, so confirming again after an unfinished publish
     * reuses the same UUID per group; onPublishCancel clears it so the next attempt gets fresh
     * ones.
     */
    private Map<String, String> uuidByGroupId = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so forwardParams and selectedGroups are
        // already set if the base class calls overridden hooks such as getInitialAttachments or
        // getSourceMenuItems while creating.
        Bundle args = getIntent().getExtras();
        forwardParams = args.getParcelable("forwardParams");
        selectedGroups = args.getParcelableArrayList("selectedGroups");

        super.onCreate(savedInstanceState);

        presenter = new ForwardGroupPresenter(this);
        presenter.setCallback(this);

        setOnConfirmListener(this);
    }

    @Override
    public void onConfirm() {
        // Confirm is disabled at once so a second tap cannot build another request while this one
        // runs; in this class it is enabled again on the null source path and in onPublishCancel.
        setConfirmEnabled(false);
        showLoading();

        FormParams4Group formParams = new FormParams4Group();
        formParams.setTitle(getTitleText());
        formParams.setContent(getContentText());
        formParams.setImages(getImages());

        // The argument 1 matches the destination type set below for groups; a null result aborts
        // with a toast and restores the button and loading state.
        SourceInfo sourceInfo = buildSourceInfo(forwardParams, 1);
        if (sourceInfo == null) {
            ToastUtils.show(this, "发表失败");
            setConfirmEnabled(true);
            hideLoading();
            return;
        }
        formParams.setSourceInfo(sourceInfo);

        DestinationInfo4Group destinationInfo = new DestinationInfo4Group();
        destinationInfo.setSource_type(forwardParams.getSourceType());
        destinationInfo.setType(1);
        List<SourceCircle> sourceCircleList = new ArrayList<>();
        // One SourceCircle per selected group. Example: on the first confirm, groups g1 and g2 get
        // new UUIDs u1 and u2; a second confirm before any cancel sends u1 and u2 again.
        for (Group g : selectedGroups) {
            SourceCircle sourceCircle = new SourceCircle();
            sourceCircle.setCircleId(g.getId());
            String uuid = uuidByGroupId.get(g.getId());
            if (StringUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                uuidByGroupId.put(g.getId(), uuid);
            }
            sourceCircle.setUuid(uuid);
            sourceCircleList.add(sourceCircle);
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
        uuidByGroupId.clear();
        setConfirmEnabled(true);
        hideLoading();
    }

    @Override
    public void handleResultData(Result result) {
        // Success side effects run before parsing: the group list is refreshed and the chosen
        // groups are recorded in the forward history.
        GroupManager.getInstance(this).refresh();
        ForwardHistoryHelper helper = new ForwardHistoryHelper();
        helper.forwardGroups(this, selectedGroups);

        try {
            // The new topic id is read from data.id; a missing data object or id leaves 0 and
            // skips attaching red packets. Any parsing failure is only printed, and the screen
            // still finishes as a success.
            JSONObject jsonObject = new JSONObject(result.getRawData());
            JSONObject dataObject = jsonObject.optJSONObject("data");
            int topId = 0;
            if (dataObject != null) {
                topId = dataObject.optInt("id");
            }
            if (topId != 0) {
                Topic topic = new Topic();
                topic.setId(topId);
                topic.setTitle(getTitleText());
                topic.setContent(getContentText());

                RedPaperSender.attachToGroups(selectedGroups, topic, getAttachments());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String message = result.getMessage();
        if (StringUtils.isEmpty(message)) {
            message = "转发成功";
        }
        Intent intent = new Intent();
        intent.putExtra("success", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleError(Result result) {
        String message = result.getMessage();
        if (StringUtils.isEmpty(message)) {
            message = "发表失败";
        }
        ToastUtils.show(this, message);

        // The error also returns RESULT_OK, so the caller tells success from failure by whether
        // the extra is "success" or "error".
        Intent intent = new Intent();
        intent.putExtra("error", message);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected List<Attachment> getInitialAttachments() {
        // Returns a new list so edits in the editor do not change the list held by forwardParams;
        // a null list gives an empty one.
        List<Attachment> attachments = forwardParams.getAttachmentList();
        List<Attachment> attachmentList = new ArrayList<>();
        if (attachments != null) {
            attachmentList.addAll(attachments);
        }
        return attachmentList;
    }

    @Override
    protected void styleTextView(TextView tvTitle) {
        tvTitle.setText("新话题");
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
        // Built once and cached, and LinkedHashMap keeps insertion order, which is the order of
        // the menu entries. The sign-in entry appears only when exactly one group was selected at
        // the first call; later changes to selectedGroups do not alter the cached map.
        if (attachOptions.isEmpty()) {
            attachOptions.put(getString(R.string.attach_picture), R.drawable.image_icon);
            attachOptions.put(getString(R.string.attach_take_pic), R.drawable.photograph_icon);
            attachOptions.put(getString(R.string.attach_note), R.drawable.item_chat_note);
            attachOptions.put(getString(R.string.attach_my), R.drawable.item_chat_my);
            attachOptions.put(getString(R.string.attach_yun_pan), R.drawable.item_att_file);
            attachOptions.put(getString(R.string.attach_qa), R.drawable.item_chat_qa);
            attachOptions.put(getString(R.string.attach_red_packet), R.drawable.item_chat_red_packet);
            attachOptions.put(getString(R.string.attach_live), R.drawable.item_chat_live);
            if (selectedGroups.size() == 1) {
                attachOptions.put(getString(R.string.attach_sign_in), R.drawable.item_chat_sign_in);
            }
            attachOptions.put(getString(R.string.attach_chat_group), R.drawable.item_chat_chat_group);
            attachOptions.put(getString(R.string.attach_grouplist), R.drawable.item_chat_group);
        }
        return attachOptions;
    }

    @Override
    protected void initData() {
        WebViewerParams params = new WebViewerParams();
        // Uses only the first selected group's bbsid, so selectedGroups must be non-empty here or
        // get(0) throws.
        String url = ApiUrls.getUrl(this, 6, selectedGroups.get(0).getBbsid());
        params.setUrl(url);
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent data = new Intent(this, WebAppViewerActivity.class);
        data.putExtra("webViewerParams", params);
        startActivityForResult(data, REQUEST_WEB_ATTACHMENTS);
    }

    @Override
    protected void initListeners() {
        Intent intent = new Intent(this, ChatBlessHost.class);
        RedPaperParam param = new RedPaperParam();
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        // memberCount is the sum over all selected groups; for groups of 10 and 25 members it is
        // 35.
        int memCount = 0;
        for (Group g : selectedGroups) {
            memCount += g.getMem_count();
        }
        intent.putExtra("memberCount", memCount);
        startFragmentForResult(intent, REQUEST_SINGLE_ATTACHMENT);
    }

}
