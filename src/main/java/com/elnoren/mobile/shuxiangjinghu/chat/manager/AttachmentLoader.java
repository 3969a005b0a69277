/*
 * Starts attachment downloads, one new AsyncTask per call, for either the whole list or one page.
 * An empty query starts nothing, so the callback then gets no notice at all.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.common.BaseContactsHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtils;

public class AttachmentLoader extends BaseContactsHelper {

    public AttachmentLoader(Context context) {
        super(context);
    }

    public void loadAttachments(String queryString, TaskCallback callback) {
        if (!StringUtils.isEmpty(queryString)) {
            // AsyncTask.execute has to be called on the UI thread, so these loader methods must be
            // called there too.
            new AttachmentListTask(this, callback).execute(queryString);
        }
    }

    public void loadAttachmentsPage(String queryString, int page, TaskCallback callback) {
        if (!StringUtils.isEmpty(queryString)) {
            new AttachmentPageTask(this, callback, queryString, page).execute();
        }
    }
}
