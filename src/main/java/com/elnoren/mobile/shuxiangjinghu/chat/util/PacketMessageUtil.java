/*
 * Builds local group-chat messages that announce a packet being claimed, and turns their tip text
 * into styled spans. Both create methods put the notice into a ChatMessageTip of type 1. That tip
 * is stored as JSON under the chatMessageTip attribute, with the packet word wrapped in a font
 * tag. When a row is bound, ChatRecordItemView shows that tip instead of a bubble.
 * createPacketTipSpannable then swaps the tag for the plain word and adds a PacketLinkSpan, whose
 * click leads to openPacketPage.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.PacketReceiveInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.JsonHelper;

public class PacketMessageUtil {
    /**
     * The tag must match exactly, because both span builders find it with indexOf and replace. The
     * two-character word inside it sets the span length of 2.
     */
    private static String redPacketHtml = "<font color=\"#fb9d3b\">红包</font>";

    public static EMMessage createPacketMessage(PacketReceiveInfo info, String to) {
        // Created as a received message, with from set to the claimer's id and the chat type fixed
        // to GroupChat.
        EMMessage action = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        action.addBody(new TextMessageBody("红包"));
        String tip = "你领取了自己发的" + redPacketHtml;
        // Only a receiveOver of exactly 1 appends the all-claimed notice; any other value leaves
        // the tip as it is.
        if (info.getReceiveOver() == 1) {
            tip = tip + "，你的红包已被领完";
        }
        ChatMessageTip chatMessageTip = new ChatMessageTip();
        chatMessageTip.setMsg(tip);
        chatMessageTip.setType(1);
        chatMessageTip.setId(info.getPacketId());
        action.setAttribute("chatMessageTip", JsonHelper.getInstance().toJson(chatMessageTip));
        action.setFrom(info.getReceiveId());
        action.setTo(to);
        action.setChatType(EMMessage.ChatType.GroupChat);
        action.setMsgTime(System.currentTimeMillis());
        return action;
    }

    public static EMMessage createPacketReplyMessage(EMMessage originAction, PacketReceiveInfo info) {
        EMMessage action = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody("红包");
        String userName = info.getReceiveName();
        // Names longer than 10 characters keep their first 9 plus three dots, so a 12-character
        // name shows as 9 characters and an ellipsis.
        if( userName.length()>10 ) {
            userName = userName.substring(0,9) + "...";
        }
        String tip = userName + "领取了你的" + redPacketHtml;
        if (info.getReceiveOver() == 1) {
            tip = tip + "，你的红包已被领完";
        }
        ChatMessageTip chatMessageTip = new ChatMessageTip();
        chatMessageTip.setMsg(tip);
        chatMessageTip.setType(1);
        chatMessageTip.setId(info.getPacketId());
        action.setAttribute("chatMessageTip", JsonHelper.getInstance().toJson(chatMessageTip));
        action.addBody(body);
        // Sender, recipient and chat type are copied from the message being answered, so the
        // notice lands in the same conversation.
        action.setFrom(originAction.getFrom());
        action.setTo(originAction.getTo());
        action.setChatType(originAction.getChatType());
        action.setMsgTime(System.currentTimeMillis());
        return action;
    }

    public static Spannable createPacketTipSpannable(Context context, ChatMessageTip chatMessageTip) {
        String msg = chatMessageTip.getMsg();
        // The index is taken before replacing. Text ahead of the first tag is unchanged by the
        // replacement, so the index still points at the word's first character, and index + 2 ends
        // right after it.
        int index = msg.indexOf(redPacketHtml);
        msg = msg.replace(redPacketHtml, "红包");
        SpannableString spanStr = new SpannableString(msg);
        spanStr.setSpan(new PacketLinkSpan(context, chatMessageTip), index, index + 2, SpannableString
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public static Spannable createPacketTextSpannable(String text) {
        int index = text.indexOf(redPacketHtml);
        SpannableString spanStr;
        // Text without the tag comes back unstyled.
        if (index < 0) {
            spanStr = new SpannableString(text);
        } else {
            text = text.replace(redPacketHtml, "红包");
            spanStr = new SpannableString(text);
            // Unlike the tip version, this span ignores taps.
            spanStr.setSpan(new PlainHighlightSpan(), index, index + 2, SpannableString
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    static void openPacketPage(Context context, String packetId) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.buildUrl(packetId, 0));
        params.setUseClientTool(3);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
