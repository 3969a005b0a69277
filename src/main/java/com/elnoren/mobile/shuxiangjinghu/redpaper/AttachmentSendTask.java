/*
 * Background job that links red-packet attachments to a group topic on the server. run() builds
 * one RedPaperParam from the group and the topic. It then walks the attachments and turns each
 * red-packet entry into a JSON object holding the packet id and the param serialized to JSON text.
 * If at least one entry is kept, the array is posted as a single multipart form field and the
 * response is only logged. A failure on one entry, or on the post itself, is printed and dropped,
 * so the caller never learns the outcome.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

final class AttachmentSendTask implements Runnable {

    final Group group;
    final Topic topic;
    /**
     * Raw list that run() iterates as Attachment, so an element of any other type throws
     * ClassCastException inside the loop.
     */
    final List attachments;

    AttachmentSendTask(Group group, Topic topic, List attachments) {
        this.group = group;
        this.topic = topic;
        this.attachments = attachments;
    }

    @Override
    public void run() {

        RedPaperParam param = new RedPaperParam();

        param.setSid(group.getId());
        // Concatenating with an empty string turns the topic id into text for the param.
        param.setSid2("" + topic.getId());

        param.setName(group.getName());
        param.setName2(topic.getTitle());

        param.setStype("3");

        JSONArray array = new JSONArray();

        for (Attachment attachment : (List<Attachment>) attachments) {

            // 19 is the red packet attachment type
            if (attachment == null || attachment.getAttachmentType() != 19) {
                continue;
            }

            // An attachment of the right type but without packet data has no id to send, so it is
            // skipped.
            if (attachment.getAtt_red_packet() == null) {
                continue;
            }

            try {

                AttRedPacket redPacket = attachment.getAtt_red_packet();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", redPacket.getId());
                // The same param is serialized again for each packet, so every array element
                // carries an identical copy.
                jsonObject.put("attachs", JsonHelper.getInstance().toJson(param));
                array.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty array means no attachment qualified, and no request is sent.
        if (array.length() > 0) {
            try {
                String api = ApiUrls.getRedPacketAttachUrl();

                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("redpacketAttach", new StringBody(array.toString(), Charset.forName("UTF-8")));
                String res = HttpUtils.post(api, multipartEntity);

                Logger.d(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
