/*
 * Handles the web page's attachment-selected message: it turns the JSON "message" array into a
 * list of attachments and returns that list to whoever started the hosting activity. Parse or
 * conversion failures are only logged.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class AttachmentSelectedProtocolExecutor extends BaseJsClient {

    public AttachmentSelectedProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        // Name under which this handler is registered for calls coming from the web page.
        clientName = "CLIENT_ATTACHMENT_SELECTED";
    }

    @Override
    public void execute(String data) {
        // Blank input does nothing, so the activity stays open.
        if (!StringUtils.isBlank(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Type type = new AttachmentListType(this).getType();
                // If "message" is missing, optJSONArray returns null and toString throws. The
                // catch below logs it, and the activity neither sets a result nor finishes.
                ArrayList attachments = (ArrayList) JsonHelper.getInstance().fromJson(jsonObject.optJSONArray("message").toString(), type);

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("attachmentList", attachments);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
