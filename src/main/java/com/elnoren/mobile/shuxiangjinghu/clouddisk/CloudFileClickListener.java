/*
 * Opens a detail screen for one cloud-disk attachment when its item view is tapped. Each listener
 * keeps the adapter, used for its context and for converting the attachment into a CloudFile, plus
 * the attachment itself. The click packs that CloudFile and the attachment's author, uid and info
 * JSON into a bundle and starts CloudFileDetailActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudFileDetailActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

class CloudFileClickListener implements View.OnClickListener {

    final Attachment attachment;
    final CloudFileAdapter adapter;

    CloudFileClickListener(CloudFileAdapter adapter, Attachment attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // 跳转到新的页面显示详细信息
        Intent intent = new Intent(adapter.context, CloudFileDetailActivity.class);
        Bundle bundle = new Bundle();
        CloudFile cloudFile = adapter.convertFileToWebFile(attachment);
        bundle.putParcelable("cloudFile", cloudFile);
        bundle.putBoolean("fromMy", false);
        // The author key is added only when non-null, so the receiver finds the key missing rather
        // than holding null.
        if (attachment.getAtt_clouddisk().getAuthor() != null)
            bundle.putString("author", attachment.getAtt_clouddisk().getAuthor());
        bundle.putString("uid", attachment.getAtt_clouddisk().getUid());
        bundle.putString("infoJsonStr", attachment.getAtt_clouddisk().getInfoJsonStr());
        // The flags fromMy=false and fromCard=true are fixed for every tap handled here, whatever
        // the attachment.
        bundle.putBoolean("fromCard", true);
        // Every value sits inside one nested bundle under "args", so the receiver must read them
        // from that extra and not from the top-level intent extras.
        intent.putExtra("args", bundle);
        adapter.context.startActivity(intent);
    }
}
