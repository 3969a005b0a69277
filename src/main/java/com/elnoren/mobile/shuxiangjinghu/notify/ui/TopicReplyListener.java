/*
 * Passes the reply-list adapter's callbacks on to the notice detail fragment: profile opening,
 * reply actions, deletion, editing, praise, flower lookup and friend validation. Reply changes,
 * reply preparation and an empty list are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

class TopicReplyListener implements TopicReplyAdapter.ReplyListener {
    final NoticeDetailFragment outer;

    TopicReplyListener(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onUserInfo(String uid) {
        // The fragment's page-leave step runs before the profile screen opens.
        this.outer.onPageLeave();
        this.outer.openLoginInfo(uid);
    }

    @Override
    public void onReplyClick(TopicReply reply, int i) {
        // The click index is dropped, so a click and an action are handled the same way.
        this.outer.onReplyAction(reply);
    }

    @Override
    public void onReplyAction(TopicReply reply) {
        this.outer.onReplyAction(reply);
    }

    @Override
    public void onReplyDelete(TopicReply reply) {
        this.outer.deleteReply(reply);
    }

    @Override
    public void onReplyChanged(TopicReply reply, TopicReply delReply) {
    }

    @Override
    public void onReplyEdit(TopicReply reply, int mode) {
        this.outer.editReply(reply, mode);
    }

    @Override
    public void onReplyPrepare(TopicReply reply) {
    }

    @Override
    public void onReplyPraise(TopicReply reply) {
        this.outer.praiseReply(reply);
    }

    @Override
    public void onListEmpty() {
    }

    @Override
    public UserFlower getReplyFlower(TopicReply reply) {
        return this.outer.findFlower(reply.getCreater_id());
    }

    @Override
    public void onReplyOpenValidate(TopicReply reply) {
        // The creator id is passed as a string, with false as the second argument.
        this.outer.openValidateFriend("" + reply.getCreater_id(), false);
    }
}
