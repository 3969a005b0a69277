/*
 * Parses an attachment's JSON off the main thread and shows it in a chat record item, caching the
 * result under the given key. onPreExecute makes the item's attachment message view visible while
 * parsing runs. showAttachment hides that view again before it decides whether to apply the parsed
 * attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.util.AttachmentCache;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.util.ErrorUtils;

class AttachmentParseTask extends AsyncTask<Void, Void, Attachment> {

    final ChatRecordItemView itemView;
    final String attachmentJson;
    final String cacheKey;

    AttachmentParseTask(ChatRecordItemView chatRecordItemView, String attachmentJson, String cacheKey) {
        itemView = chatRecordItemView;
        this.attachmentJson = attachmentJson;
        this.cacheKey = cacheKey;
    }

    @Override
    protected void onPreExecute() {
        itemView.attachmentMessageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Attachment doInBackground(Void... params) {
        // Runs on a background thread; a null result means nothing is shown or cached.
        return Attachment.getAttachmentFromJson(attachmentJson);
    }

    @Override
    protected void onPostExecute(Attachment attachment) {
        showAttachment(attachment);
    }

    protected void showAttachment(Attachment attachment) {
        itemView.attachmentMessageView.setVisibility(View.GONE);
        // only apply the result if the view still shows the same attachment
        if (attachment != null && !ErrorUtils.isContextDestroyed(itemView.getContext()) && attachmentJson.equals(itemView.getTag())) {
            itemView.showAttachment(attachment);
            AttachmentCache.getInstance().put(cacheKey, attachment);
        }
    }
}
