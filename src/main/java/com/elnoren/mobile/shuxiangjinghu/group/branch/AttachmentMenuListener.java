/*
 * Routes a choice from a topic or attachment popup menu to the matching action on
 * TopicListFragment. The chosen item is compared by its displayed text with the fragment's
 * localized strings, so the menu entries must be built from the same string resources.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ActionMenu;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.util.StringUtils;

class AttachmentMenuListener implements ActionMenu.PopupMenuItemListener {
    final TopicListFragment fragment;
    final Attachment attachment;
    final Topic topic;

    AttachmentMenuListener(TopicListFragment fragment, Attachment attachment, Topic topic) {
        this.fragment = fragment;
        this.attachment = attachment;
        this.topic = topic;
    }

    @Override
    public void onMenuItemSelected(PopupWindow menu, String item) {
        // The popup closes before any action runs. It therefore closes even when the text matches
        // no entry and nothing else happens.
        menu.dismiss();
        if (StringUtils.isEqual(fragment.getString(R.string.grouplist_forward), item)) {
            fragment.forwardAttachment(attachment, topic);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.grouplist_Delete))) {
            fragment.confirmDeleteTopic(topic);
        } else if(StringUtils.isEqual(item, fragment.getString(R.string.grouplist_Top)) || StringUtils.isEqual(item, fragment.getString(R.string.grouplist_Unpin))){
            fragment.toggleTopTopic(topic);
        } else if(StringUtils.isEqual(item, fragment.getString(R.string.grouplist_Move))){
            fragment.moveTopic(topic);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.topiclist_code_Highlight)) || StringUtils.isEqual(item, fragment.getString(R.string.topiclist_code_Dimmed))) {
            fragment.toggleHighlight(topic);
        }
    }
}
