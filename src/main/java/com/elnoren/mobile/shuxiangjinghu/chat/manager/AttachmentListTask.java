/*
 * Fetches the attachment list for one query on a background thread and hands it to a TaskCallback.
 * onPreExecute passes the start notice on, doInBackground does the HTTP GET and Gson parsing, and
 * onPostExecute passes the list, possibly null, back on the UI thread. A null callback is allowed:
 * the task still runs but reports nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AttachmentListTask extends AsyncTask<String, Void, List<Attachment>> {
    final AttachmentLoader loader;
    final TaskCallback callback;

    AttachmentListTask(AttachmentLoader attachmentLoader, TaskCallback taskCallback) {
        this.loader = attachmentLoader;
        this.callback = taskCallback;
    }

    @Override
    protected List<Attachment> doInBackground(String... paramsQ) {
        return this.fetchAttachments(paramsQ);
    }

    @Override
    protected void onPostExecute(List<Attachment> result) {
        this.deliverAttachments(result);
    }

    @Override
    protected void onPreExecute() {
        if (this.callback != null) {
            this.callback.onPreExecute();
        }
    }

    /**
     * Only the first parameter is used as the query. Returns null for an empty response,
     * malformed JSON or an answer without "data", so the callback must accept null.
     */
    protected List<Attachment> fetchAttachments(String... paramsQ) {
        // execute must be given at least one argument, since paramsQ[0] builds the URL;
        // AttachmentLoader passes exactly one non-empty string.
        String response = HttpUtils.get(ApiUrls.getAttachmentsUrl(paramsQ[0]));

        List<Attachment> attachments;
        if (StringUtils.isEmpty(response)) {
            attachments = null;
        } else {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                // Re-serializing only the "data" array lets JsonHelper parse it as a list.
                // getJSONArray throws JSONException when the key is missing or is not an array.
                String data = jsonResponse.getJSONArray("data").toString();
                // The TypeToken subclass keeps the generic type ArrayList<Attachment> at runtime,
                // so the parsed elements are Attachment objects.
                Type type = (new AttachmentListTypeToken(this)).getType();
                attachments = (List<Attachment>)JsonHelper.getInstance().fromJson(data, type);
            } catch (JSONException e) {
                e.printStackTrace();
                attachments = null;
            }
        }

        return attachments;
    }

    protected void deliverAttachments(List<Attachment> attachments) {
        if (this.callback != null) {
            this.callback.onPostExecute(attachments);
        }

    }
}
