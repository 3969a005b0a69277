/*
 * Adapts the base reply editor to replies on a note. readArguments takes the NoteInfo argument and
 * sets the source type and a note topic key. getTitleText returns a topic-reply URL when
 * hasUnsavedContent is true, and a note-reply URL otherwise. After a reply that carries a red
 * packet, the packet is linked to the note and the reply through one background post. Type-27
 * attachments are registered with RemindHelper together with a serialized note attachment, and
 * every submit then opens a web app viewer for a result.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyResult;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.RedpacketAttchResult;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.util.RemindHelper;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteReplyEditorActivity extends BaseReplyEditorActivity {
    private NoteInfo noteInfo;

    @Override
    protected boolean readArguments(Bundle bundle) {
        // sourceType is set even when the note is missing; only the return value reports failure.
        super.readArguments(bundle);
        noteInfo = bundle.getParcelable("noteInfo");
        sourceType = ExtraKeys.SOURCE_TYPE_1;
        if (noteInfo != null) {
            // For example, a cid of "123" gives the topic key "note_123".
            topicKey = "note_" + noteInfo.getCid();
            return true;
        }
        return false;
    }

    @Override
    protected void onRedPacketAttached(AttRedPacket redPacket, ReplyResult result) {
        // The parameter describes the note (cid, title) and the new reply (id, text), with stype
        // "7". It is serialized as "attachs" next to the packet id in a one-element array, which
        // is posted as the redpacketAttach form field.
        RedPaperParam param = new RedPaperParam();
        param.setSid(noteInfo.getCid());
        param.setName(noteInfo.getNoteTitle(this));
        param.setStype("7");
        param.setSid3(result.getReplyId() + "");
        param.setName3(result.getUpdateText());
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", redPacket.getId());
            jsonObject.put("attachs", JsonHelper.getInstance().toJson(param));
            jsonArray.put(jsonObject);
            if (jsonArray.length() > 0) {
                String url = ApiUrls.getRedPacketAttachUrl();
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("redpacketAttach", jsonArray.toString()));
                // NoteReplyEditorTask receives the parsed RedpacketAttchResult.
                AsyncJsonTask<RedpacketAttchResult> task = new AsyncJsonTask<RedpacketAttchResult>(this, url, parameters, RedpacketAttchResult.class,
                        new NoteReplyEditorTask(this));
                task.executeOnExecutor(SINGLE_EXECUTOR, new String[0]);
            }
        } catch (JSONException e) {
            // On a JSON failure the error is only printed and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachmentsChanged(List<Attachment> attachments) {
        final List<Attachment> remindAtts = new ArrayList<>();
        final List<RemindBean> beans = new ArrayList<>();
        // Null or empty lists return before any reminder work.
        if (attachments == null || attachments.isEmpty()) {
            return;
        }
        for (Attachment attachment : attachments) {
            // Only attachments of type 27 are collected, each paired with its remind bean.
            if (attachment.getAttachmentType() == 27) {
                remindAtts.add(attachment);
                beans.add(attachment.getAtt_remind().getRemindBean());
            }
        }
        if (!remindAtts.isEmpty()) {
            Attachment att = ForwardHelper.createNoteAttachment(this, noteInfo);
            String extContent = JsonHelper.getInstance().toJson(att);
            // With hasUnsavedContent true, each reminder is added separately, keyed by its
            // creation time parsed as a long. Otherwise all beans go in one call. Both paths pass
            // the note attachment JSON as extContent.
            if (hasUnsavedContent()) {
                for (Attachment remindAtt : remindAtts) {
                    RemindHelper.addRemind(this, Long.valueOf(remindAtt.getAtt_remind().getCreatTime()), extContent);
                }
            } else {
                RemindHelper.addRemind(this, beans, extContent);
            }
        }
    }

    @Override
    protected String getTitleText() {
        new ArrayList<>();
        // Created lazily once and kept for later calls.
        if (pendingReplyId == null) {
            pendingReplyId = UUID.randomUUID();
        }
        if (hasUnsavedContent()) {
            // The parent reply's id is used when one is set, and an empty string when replying
            // directly.
            return parentReply != null ?
                    ApiUrls.getTopicReplyUrl(currentUser.getId() + "", editReply.getId() + "", parentReply.getId() + "", resultImageWidth)
                    : ApiUrls.getTopicReplyUrl(currentUser.getId() + "", editReply.getId() + "", "", resultImageWidth);
        }
        return parentReply != null ?
                ApiUrls.getNoteReplyUrl(currentUser.getId() + "", "note", noteInfo.getCid(), parentReply.getId() + "", resultImageWidth) :
                ApiUrls.getNoteReplyUrl(currentUser.getId() + "", "note", noteInfo.getCid(), "", resultImageWidth);
    }

    @Override
    public void onSubmitQuestion(final String replyBody, final String forwardCont, final List<AtToInfo> atToInfo, final List<ImageItem> ivPicUrl, final List<Attachment> attachments) {
        // The base submit runs first. The web app is then opened for a result under request code
        // REQUEST_FANYA.
        super.onSubmitQuestion(replyBody, forwardCont, atToInfo, ivPicUrl, attachments);
        buildEditorArgs();
    }


    private void buildEditorArgs() {
        // The viewer gets the web app URL from ApiUrls.getWebAppUrl with argument 2 and the client
        // tool flag set to 1.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAppUrl(this, 2));
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_FANYA);
    }
}
