/*
 * Collects the red-packet ids from a list of attachments and pairs each with the same serialized
 * source description. It then sends them all in one multipart request, which the caller runs off
 * the main thread. Failures are only printed or logged, so callers never learn whether the server
 * accepted the batch.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.orhanobut.logger.Logger;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Posts the red packets among the attachments (type 19 with a packet) in one request, each paired
 * with what they were given for; as AttachmentSendTask does for topics.
 */
final class RedPacketPoster {

    static void post(RedPaperParam param, List<Attachment> attachments) {
        JSONArray array = new JSONArray();
        for (Attachment attachment : attachments) {
            // Null entries, other attachment types and type-19 attachments without a packet are
            // skipped; for example, three attachments with only one type-19 packet give a
            // one-element array.
            if (attachment == null || attachment.getAttachmentType() != 19
                    || attachment.getAtt_red_packet() == null) {
                continue;
            }
            try {
                AttRedPacket redPacket = attachment.getAtt_red_packet();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", redPacket.getId());
                // The param is serialized again for each packet, so every array element carries
                // its own identical copy of the source description.
                jsonObject.put("attachs", JsonHelper.getInstance().toJson(param));
                array.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No request is sent when nothing qualified, as with an empty attachment list.
        if (array.length() > 0) {
            try {
                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("redpacketAttach", new StringBody(array.toString(), Charset.forName("UTF-8")));
                String res = HttpUtils.post(ApiUrls.getRedPacketAttachUrl(), multipartEntity);
                Logger.d(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
