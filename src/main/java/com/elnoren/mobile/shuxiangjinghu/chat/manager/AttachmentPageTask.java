/*
 * Loads one page of attachments for a query and page number fixed at construction. It reports two
 * things to the TaskCallback: whether more pages exist, through onUpdateProgress, and the parsed
 * list, through onPostExecute. The background step publishes the "more" flag before it returns, so
 * the UI thread sees the progress update before the result. Arguments passed to execute are
 * ignored, since the URL comes from the fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean progress type carries the single "more" flag read from the response.
 */
class AttachmentPageTask extends AsyncTask<String, Boolean, List<Attachment>> {
    final AttachmentLoader loader;
    final TaskCallback callback;
    final String query;
    final int page;

    AttachmentPageTask(AttachmentLoader loader, TaskCallback callback,
                       String query, int page) {
        this.loader = loader;
        this.callback = callback;
        this.query = query;
        this.page = page;
    }

    @Override
    protected List<Attachment> doInBackground(String... params) {
        return this.fetchPage(params);
    }

    @Override
    protected void onPostExecute(List<Attachment> result) {
        this.deliverAttachments(result);
    }

    @Override
    protected void onProgressUpdate(Boolean[] values) {
        this.deliverProgress(values);
    }

    @Override
    protected void onPreExecute() {
        if (this.callback != null) {
            this.callback.onPreExecute();
        }
    }

    protected List<Attachment> fetchPage(String... params) {
        String response = HttpUtils.get(ApiUrls
                .getAttachmentsPageUrl(query, page));

        List<Attachment> attachments;
        if (com.fanzhou.util.StringUtils.isEmpty(response)) {
            attachments = null;
        } else {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String attachmentsData = jsonResponse.getJSONArray("data").toString();
                Type type = (new AttachmentPageTypeToken(this)).getType();
                attachments = (List<Attachment>)JsonHelper.getInstance().fromJson(attachmentsData, type);
                // optBoolean gives false when "more" is absent. Progress is published only after a
                // successful parse, so an empty response or a JSON error leads to
                // onPostExecute(null) with no onUpdateProgress before it.
                boolean more = jsonResponse.optBoolean("more", false);
                this.publishProgress(new Boolean[]{more});
            } catch (JSONException e) {
                e.printStackTrace();
                attachments = null;
            }
        }

        return attachments;
    }

    protected void deliverProgress(Boolean... params) {
        if (this.callback != null) {
            // params[0] is the one value that publishProgress sends.
            this.callback.onUpdateProgress(params[0]);
        }

    }

    protected void deliverAttachments(List<Attachment> result) {
        if (this.callback != null) {
            this.callback.onPostExecute(result);
        }

    }
}
