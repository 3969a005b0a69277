/*
 * Reply editor for a notice. It reads the notice from the launch bundle and builds the URL that
 * either adds a reply to the notice or edits an existing reply. Given a posted reply's result, it
 * can also link a red packet to that reply through a POST task and schedule reminders for reminder
 * attachments, storing a forwardable copy of the notice with them. After submitting, it opens a
 * web app screen. The base editor calls these overrides, and most of them read noticeInfo, so
 * readArguments has to return true first.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.common.SourceTypes;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardAttachments;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyResult;
import com.elnoren.mobile.shuxiangjinghu.note.RedpacketAttchResult;
import com.elnoren.mobile.shuxiangjinghu.note.ui.BaseReplyEditorActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.helper.ReminderHelper;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.PostRequestTask;
import com.fanzhou.util.StringChecks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReplyEditorActivity extends BaseReplyEditorActivity {

    /**
     * Set only in readArguments; the other overrides dereference it without a null check, so they
     * depend on readArguments having returned true.
     */
    private NoticeInfo noticeInfo;
    /**
     * Label returned by initViews; a fixed default is used when the bundle has no "typeStr".
     */
    private String typeStr;

    @Override
    protected boolean readArguments(Bundle bundle) {
        super.readArguments(bundle);
        noticeInfo = bundle.getParcelable("noticeInfo");
        typeStr = bundle.getString("typeStr","通知");
        sourceType = SourceTypes.SOURCE_TYPE_1;
        boolean result = false;
        if (noticeInfo != null) {
            result = true;
            // The reply topic is keyed by notice id, e.g. id 42 gives "notice_42".
            topicKey = "notice_" + noticeInfo.getId();
        }
        // False when the bundle carries no notice, so the caller learns the arguments are
        // unusable.
        return result;
    }

    @Override
    protected String getTitleText() {
        String url;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Created once and then reused, so repeated calls keep the same pending reply id.
        if (pendingReplyId == null) {
            pendingReplyId = UUID.randomUUID();
        }
        // The edit branch targets editReply's id and always sends maxW, while the add branch sends
        // maxW only when it is positive.
        if (hasUnsavedContent()) {
            params.add(new BasicNameValuePair("replyId", "" + editReply.getId()));
            params.add(new BasicNameValuePair("uid", String.valueOf(currentUser.getId())));
            params.add(new BasicNameValuePair("maxW", "" + resultImageWidth));
            url = ApiUrls.getEditNoticeReplyUrl(params);
        } else {
            params.add(new BasicNameValuePair("noticeId", String.valueOf(noticeInfo.getId())));
            params.add(new BasicNameValuePair("uid", String.valueOf(currentUser.getId())));
            if (resultImageWidth > 0) {
                params.add(new BasicNameValuePair("maxW", resultImageWidth + ""));
            }
            if (!StringChecks.isEmpty(flagInfo)) {
                params.add(new BasicNameValuePair("flagInfo", flagInfo));
            }
            // When the reply answers another reply, that reply's id is sent; otherwise the reply
            // goes on the notice itself.
            if (parentReply != null) {
                params.add(new BasicNameValuePair("replyId", String.valueOf(parentReply.getId())));
            }
            url = ApiUrls.getAddNoticeReplyUrl(params);
        }
        return url;
    }

    @Override
    protected String initViews() {
        return typeStr;
    }

    @Override
    protected void onRedPacketAttached(AttRedPacket attRedPacket, ReplyResult replyResult) {
        RedPaperParam param = new RedPaperParam();
        // sid and name describe the notice, with buildTitle supplying a readable name, while sid3
        // and name3 describe the new reply.
        param.setSid(noticeInfo.getId() + "");
        param.setName(buildTitle(noticeInfo));
        param.setStype("8");
        param.setSid3(replyResult.getReplyId() + "");
        param.setName3(replyResult.getUpdateText());
        // The payload is a one-element array {id, attachs}, where attachs is the param serialized
        // to a JSON string inside the object.
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", attRedPacket.getId());
            jsonObject.put("attachs", JsonHelper.getInstance().toJson(param));
            jsonArray.put(jsonObject);
            String url = ApiUrls.getRedPacketAttachUrl();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("redpacketAttach", jsonArray.toString()));
            // The server response is parsed as RedpacketAttchResult and handed to NoticeReplyTask.
            new PostRequestTask<>(getApplicationContext(), url, params, RedpacketAttchResult.class, new NoticeReplyTask(this))
                    .executeOnExecutor(SINGLE_EXECUTOR, new String[0]);
        } catch (JSONException e) {
            // If building the JSON fails, the error is only logged and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachmentsChanged(List<Attachment> atts) {
        // Only reminder attachments are kept; when none are present, no reminder is touched.
        List<Attachment> list = new ArrayList<>();
        List<RemindBean> reminds = new ArrayList<>();
        if (atts != null && !atts.isEmpty()) {
            for (Attachment att : atts) {
                // 27: reminder attachment
                if (att.getAttachmentType() == 27) {
                    list.add(att);
                    reminds.add(att.getAtt_remind().getRemindBean());
                }
            }
            if (!list.isEmpty()) {
                // Clearing these lists on the shared noticeInfo keeps them out of the stored JSON,
                // and they stay cleared for the rest of this activity.
                noticeInfo.setToNames(null);
                noticeInfo.setPraise_users(null);
                Attachment attachment = ForwardAttachments.fromNotice(noticeInfo);
                String jsonStr = JsonHelper.getInstance().toJson(attachment);
                // When editing, each existing reminder is updated using its creation time parsed
                // as a long. Otherwise all new reminders are saved in one call.
                if (hasUnsavedContent()) {
                    for (Attachment att : list) {
                        ReminderHelper.updateReminder(this, Long.valueOf(att.getAtt_remind().getCreatTime()), jsonStr);
                    }
                } else {
                    ReminderHelper.saveReminders(this, reminds, jsonStr);
                }
            }
        }
    }

    /**
     * Picks a display name for the notice in this order: title, then content, then an image tag,
     * then an attachment tag, then a string resource.
     */
    private String buildTitle(NoticeInfo notice) {
        String label = notice.getTitle();
        if (TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(notice.getContent())) {
                // Content over 30 characters is cut to its first 28 plus "...". For example, 40
                // characters gives 31; exactly 30 characters is kept whole.
                if (notice.getContent().length() > 30) {
                    label = notice.getContent().substring(0, 28) + "...";
                } else {
                    label = notice.getContent();
                }
            } else if (notice.getImgs() != null && notice.getImgs().size() > 0) {
                label = "[图片]";
            } else if (notice.getList_attachment() != null && !notice.getList_attachment().isEmpty()) {
                // red packet label only when every attachment is a red packet
                label = "[红包]";
                for (Attachment attach : notice.getList_attachment()) {
                    if (attach.getAtt_red_packet() == null) {
                        label = "[附件]";
                        break;
                    }
                }
            } else {
                // Used when the notice has no title, content, images or attachments.
                label = getString(R.string.something_xuexitong_notices);
            }
        }
        return label;
    }

    @Override
    public void onSubmitReply(String pendingReplyId, String content, List<AtToInfo> atToInfoList, List<ImageItem> imageItemList, List<Attachment> attachmentList) {
        // The base submission runs first; the web app screen is opened only after it returns.
        super.onSubmitReply(pendingReplyId, content, atToInfoList, imageItemList, attachmentList);
        buildEditorArgs();
    }

    private void buildEditorArgs() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAppUrl(this, 3));
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // The result comes back under REQUEST_FANYA.
        startActivityForResult(intent, REQUEST_FANYA);
    }
}
