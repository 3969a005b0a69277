/*
 * Handles a tap on a group chat card by opening the group's page in WebAppViewerActivity. The URL
 * comes from ApiUrls.buildGroupChatUrl, using the group id, name and picture list captured when
 * the card was bound.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

class GroupChatClickListener implements View.OnClickListener {

    final GroupChatAttachmentView view;
    final AttChatGroup group;

    GroupChatClickListener(GroupChatAttachmentView view, AttChatGroup group) {
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        // Reads the group captured at bind time, so a later rebind of the same view needs a new
        // listener to show new data.
        params.setUrl(ApiUrls.buildGroupChatUrl(group.getGroupId(), group.getGroupName(), group.getListPic()));
        Intent intent = new Intent(view.context, WebAppViewerActivity.class);
        // The receiving activity reads the params back under the key "webViewerParams".
        intent.putExtra("webViewerParams", params);
        view.context.startActivity(intent);
    }
}
