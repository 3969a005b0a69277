/*
 * Takes attachments from the web page and delivers them to a chat in one of three ways: as a
 * result to a calling chat screen, into a newly opened chat, or sent directly. onRequest first
 * posts the extraInfo status on EventBus and stops for status 0 or 2. Otherwise it parses
 * "message" into Attachment objects and picks the target from courseChatInfo or chatid.
 * Course-type attachments also trigger an open-chat command. Any exception along the way is caught
 * and printed, with nothing delivered.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.IntHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatMessageSender;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CmdMessageManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * CLIENT_SEND_AFFAIR
 * */
public class SendAffairProtocol extends BaseJsClient {

    public SendAffairProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SEND_AFFAIR";
    }

    @Override
    public void onRequest(String message) {
        if (!StringUtils.isNullOrEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                Gson gson = JsonHelper.getGson();
                // The TypeToken subclass keeps the generic element type, so Gson builds Attachment
                // objects rather than plain maps.
                Type type = new AttachmentListType(this).getType();
                JSONObject extraInfoObj = jsonObject.optJSONObject("extraInfo");
                if (extraInfoObj != null) {
                    // The status is posted even when the method then stops. A missing status reads
                    // 0, so an extraInfo object without one also ends the request.
                    int status = extraInfoObj.optInt("status");
                    EventBus.getDefault().post(new IntHolder(status));
                    if (status == 0 || status == 2) {
                        return;
                    }
                }
                // If "message" is missing, optJSONArray gives null and the toString call throws,
                // which lands in the catch block and sends nothing.
                ArrayList<Attachment> list = gson.fromJson(jsonObject.optJSONArray("message").toString(), type);
                // Defaults to true, so the page must send false explicitly to send without opening
                // a chat screen.
                boolean openChatView = jsonObject.optBoolean("openChatView", true);

                if (openChatView) {
                    // getCallingActivity is non-null only when this activity was started for
                    // result. If the caller is a ChattingActivity or a subclass, the list goes
                    // back as the result and this activity finishes.
                    ComponentName componentName = activity.getCallingActivity();
                    if (componentName != null) {
                        String className = componentName.getClassName();
                        Class<?> clazz = Class.forName(className);

                        if (ChattingActivity.class.isAssignableFrom(clazz)) {
                            Intent data = new Intent();
                            data.putParcelableArrayListExtra("attachmentList", list);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                            return;
                        }
                    }
                }

                // The source value this activity received is passed on to the chat screen opened
                // below.
                int from = activity.getIntent().getIntExtra(ExtraKeys.EXTRA_FROM, 0);
                String receiver = jsonObject.optString("chatid");

                JSONObject chatCourseObj = jsonObject.optJSONObject("courseChatInfo");
                ChatCourseInfo chatCourseInfo = null;
                if (chatCourseObj != null) {
                    chatCourseInfo = gson.fromJson(chatCourseObj.toString(), ChatCourseInfo.class);
                }

                Intent intent = null;
                // A course chat is used only when its chatid is non-empty, and that chatid becomes
                // the receiver when the page sent no chatid.
                if (chatCourseInfo != null && !StringUtils.isNullOrEmpty(chatCourseInfo.getChatid())) {
                    intent = new Intent(getContext(), CourseChatActivity.class);
                    intent.putExtra("chatCourseInfo", chatCourseInfo);
                    if (StringUtils.isNullOrEmpty(receiver)) {
                        receiver = chatCourseInfo.getChatid();
                    }
                    intent.putExtra("imGroupName", receiver);
                } else {
                    // Without a course chat or a chatid there is no target, so nothing is sent or
                    // opened.
                    if (StringUtils.isNullOrEmpty(receiver)) {
                        return;
                    }
                    intent = new Intent(getContext(), ChattingActivity.class);
                    // 长度小于13按用户名处理，否则按群组处理
                    if (receiver.length() < 13) {
                        intent.putExtra("imUsername", receiver);
                    } else {
                        intent.putExtra("imGroupName", receiver);
                    }
                }

                // Every attachment whose course part has type 5 sends one open-chat command to the
                // receiver, so two such attachments send it twice.
                for (Attachment attachment : list) {
                    AttChatCourse attChatCourse = attachment.getAtt_chat_course();
                    if (attChatCourse != null && attChatCourse.getType() == 5) {
                        CmdMessageManager manager = new CmdMessageManager(getContext());
                        manager.sendOpenChatCommand(receiver, true, chatCourseInfo);
                    }
                }

                // The direct-send path uses only the receiver and the list; the chat intent built
                // above is not launched.
                if (!openChatView) {   // 直接发送
                    ChatMessageSender sender = new ChatMessageSender(activity);
                    sender.send(receiver, true, list);
                } else {
                    // The chat screen gets the original source, SOURCE_TYPE_16 as the second
                    // source, and the parsed attachment list.
                    intent.putExtra(ExtraKeys.EXTRA_FROM, from);
                    intent.putExtra(ExtraKeys.EXTRA_FROM2, ExtraKeys.SOURCE_TYPE_16);
                    intent.putParcelableArrayListExtra("attachmentList", list);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
