/*
 * Checks PacketMessageUtil's red-packet notices. opened() builds the PacketReceiveInfo for packet
 * "rp1" taken by receiver "2001". tipOf() parses the ChatMessageTip JSON stored in a message's
 * "chatMessageTip" attribute. The first test builds the reply to a group message and renders its
 * tip as a Spannable, then clicks the tip's only link to reach WebAppViewerActivity. The second
 * test checks name shortening in the raw HTML tip, and the text shown when the sender opens their
 * own packet.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.PacketReceiveInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.common.JsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketMessageUtilTest {

    /**
     * over goes to setReceiveOver; 1 makes the tip end with "你的红包已被领完", while 0 leaves that part
     * out, as the two tests show.
     */
    private static PacketReceiveInfo opened(String name, int over) {
        PacketReceiveInfo info = new PacketReceiveInfo();
        info.setPacketId("rp1");
        info.setReceiveId("2001");
        info.setReceiveName(name);
        info.setReceiveOver(over);
        return info;
    }

    private static ChatMessageTip tipOf(EMMessage message) throws Exception {
        return JsonHelper.getInstance().fromJson(message.getStringAttribute("chatMessageTip"), ChatMessageTip.class);
    }

    @Test
    public void tellsTheSenderThatTheRedPacketWasOpenedAndLinksToIt() throws Exception {
        EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.TXT);
        sent.setReceipt("group-1");
        sent.setChatType(EMMessage.ChatType.GroupChat);

        // The notice goes back where the sent message went: its recipient is the sent message's
        // receipt and its chat type is copied as GroupChat.
        EMMessage notice = PacketMessageUtil.createPacketReplyMessage(sent, opened("李四", 1));
        assertEquals("group-1", notice.getTo());
        assertEquals(EMMessage.ChatType.GroupChat, notice.getChatType());

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The HTML tip becomes plain text with exactly one ClickableSpan, covering just "红包". An
        // Activity is passed because clicking the link starts another one.
        Spannable text = PacketMessageUtil.createPacketTipSpannable(activity, tipOf(notice));
        assertEquals("李四领取了你的红包，你的红包已被领完", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("红包", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // The span is clicked with a null view; the started WebAppViewerActivity gets
        // WebViewerParams whose url contains the packet id as "id=rp1".
        links[0].onClick(null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), page.getComponent().getClassName());
        WebViewerParams params = page.getParcelableExtra("webViewerParams");
        assertTrue(params.getUrl(), params.getUrl().contains("id=rp1"));
    }

    @Test
    public void shortensLongNamesAndTellsOwnOpenings() throws Exception {
        EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.TXT);
        sent.setReceipt("group-1");
        // An 11-character name is cut to its first 9 characters followed by "...", so
        // "一二三四五六七八九十甲" becomes "一二三四五六七八九..."; the raw msg keeps the font tag around "红包".
        EMMessage notice = PacketMessageUtil.createPacketReplyMessage(sent, opened("一二三四五六七八九十甲", 0));
        assertEquals("一二三四五六七八九...领取了你的<font color=\"#fb9d3b\">红包</font>", tipOf(notice).getMsg());

        // createPacketMessage sends from the receive id "2001" to the given group;
        // createPacketTextSpannable renders its tip as the text for opening one's own packet.
        EMMessage own = PacketMessageUtil.createPacketMessage(opened("我", 0), "group-1");
        assertEquals("2001", own.getFrom());
        assertEquals("group-1", own.getTo());
        assertEquals("你领取了自己发的红包",
                PacketMessageUtil.createPacketTextSpannable(tipOf(own).getMsg()).toString());
    }
}
