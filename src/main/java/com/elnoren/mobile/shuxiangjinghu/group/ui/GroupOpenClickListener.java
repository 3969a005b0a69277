/*
 * Click handler that opens the chat screen of one Group through GroupChatLauncher, starting from
 * TopicBodyView's host.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.fanzhou.util.StringUtils;

class GroupOpenClickListener implements View.OnClickListener {
        final TopicBodyView owner;
        final Group group;

        GroupOpenClickListener(TopicBodyView owner, Group group) {
          this.owner = owner;
          this.group = group;
        }

        public void onClick(View v) {
          // A group with an empty id is skipped, so the launcher is not called without a target;
          // the two trailing arguments are passed as null.
          if (!StringUtils.isEmpty(group.getId())) {
            GroupChatLauncher.launch(owner.host, group.getId(), null, null);
          }
        }
}
