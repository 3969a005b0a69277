/*
 * Keeps the fragment's cover image in step with TopicManager. When the changed id matches this
 * group's id and isFinishing() is false, the new state becomes showPic and the cover is redrawn.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.util.StringUtils;

class GroupShowPicListener implements TopicManager.StateListener {
    final GroupDetailFragment owner;

    GroupShowPicListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(String topicId, int state) {
        if (!owner.isFinishing() && StringUtils.isEqual(topicId, owner.group.getId())) {
            owner.group.setShowPic(state);
            owner.loadCoverImage();
        }
    }
}
