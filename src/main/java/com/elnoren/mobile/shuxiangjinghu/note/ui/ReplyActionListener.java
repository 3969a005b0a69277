/*
 * Translates reply adapter events into calls on the owning topic fragment. Author taps and sent
 * comments open login info; deletes, edits, praises and reports are passed on; flower data is
 * looked up by the reply's creator id. Refresh and quote events are accepted and ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicReplyAdapter;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

class ReplyActionListener implements TopicReplyAdapter.ReplyListener {

    final NoteTopicFragment owner;

    ReplyActionListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onAuthorClicked(TopicReply reply) {
        // The numeric creator id is turned into a string before login info is opened for it.
        owner.openLoginInfo("" + reply.getCreater_id());
    }

    @Override
    public void onReplyDeleted(TopicReply topicReply) {
        owner.onRepliesLoaded();
    }

    /**
     * Both delete callbacks only redraw the list and its footer (the owner's delete result has
     * already updated the counts); the index is not used.
     */
    @Override
    public void onReplyDeleted(TopicReply topicReply, int index) {
        owner.onRepliesLoaded();
    }

    @Override
    public void onReplyQuoted(TopicReply topicReply, TopicReply quoted) {

    }

    @Override
    public void onReplyEdit(TopicReply toEditTopicReply, int index) {
        owner.startReplyEdit(toEditTopicReply, index);
    }

    @Override
    public void onReplyReport(TopicReply curSelectedReply) {
        if (curSelectedReply != null) {
            // A null reply is ignored. Otherwise the report uses type "commonReply", the reply id
            // and an empty extra argument.
            owner.openReport("commonReply", curSelectedReply.getId(), "");
        }
    }

    @Override
    public void onReplyPraise(TopicReply topicReply) {
        owner.praiseReply(topicReply);
    }

    @Override
    public void onReplyDelete(TopicReply reply) {
        owner.deleteReply(reply);
    }

    @Override
    public void onCommentSent(String uid) {
        // The soft input is hidden before login info for the given uid is opened.
        owner.onSoftInputHidden();
        owner.openLoginInfo(uid);
    }

    @Override
    public UserFlower onFlowerRequested(TopicReply reply) {
        return owner.getFlowerOf(reply.getCreater_id());
    }
}
