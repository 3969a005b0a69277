/*
 * Confirm button of the replay prompt used when the review count is not 1. It opens the live page
 * by stream name in WebAppCommonViewer.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;

class LiveReplayOpenListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    LiveReplayOpenListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveParams liveParams = parent.course.getLiveParams();
        // Without live params there is no stream name, so confirming does nothing.
        if (liveParams != null) {
            String liveUrl = ApiUrls.buildLiveUrl((liveParams.getStreamName()));
            WebViewerParams params = new WebViewerParams();
            params.setUrl(liveUrl);
            // The toolbar type comes from the course, so each course can set its own viewer
            // toolbar.
            params.setToolbarType(parent.course.getToolbarType());
            Intent intent = new Intent(parent.card.context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            // Marks the viewer's source as SOURCE_TYPE_15, the same value
            // LiveCourseAttachmentView.setFrom uses to widen its padding.
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_15);
            parent.card.context.startActivity(intent);
        }
    }
}
