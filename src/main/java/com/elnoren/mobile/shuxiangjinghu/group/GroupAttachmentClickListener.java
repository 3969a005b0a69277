/*
 * Opens a group attachment in WebAppViewerActivity when its card is tapped. The group's share URL
 * is used when present. Otherwise an invite URL is built from the invite code plus a brace-wrapped
 * circleId string, and the activity is started from the owner view's context.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.StringUtils;

class GroupAttachmentClickListener implements View.OnClickListener {
    final AttachmentView7 owner;
    final AttGroupInfo info;

    GroupAttachmentClickListener(AttachmentView7 owner,
            com.elnoren.mobile.shuxiangjinghu.group.AttGroupInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        WebViewerParams params = new WebViewerParams();
        // The client toolbar flag is always on for group pages.
        params.setUseClientTool(1);
        // Example: a group with no share URL and group ID 42 passes "{circleId:42}" as the second
        // argument; neither the key nor the value is quoted.
        String url = StringUtils.isEmpty(info.getShareUrl())
                ? ApiUrls.getInviteUrl(info.getInviteCode(), "{" + "circleId" + ":" + info.getGroupId() + "}")
                : info.getShareUrl();
        params.setUrl(url);
        Intent intent = new Intent(owner.context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        owner.context.startActivity(intent);
    }
}
