/*
 * Implements the topic adapter's action callbacks by delegating to TopicListFragment and
 * TopicManager. Taps on a row open the topic body or a folder activity. Long presses and
 * attachment taps open the fragment's menus. Avatar and attention taps go to openValidateFriend
 * with the creator id as a string, and user and link taps go to openUserInfo. Copy fills the
 * system clipboard, and edit reuses the open path.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

class TopicAdapterCallbacks implements TopicAdapter.TopicActionListener {
    final TopicListFragment fragment;

    TopicAdapterCallbacks(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicClick(Topic topic) {
        // The fragment's group and folder list are read at tap time, so the call receives the
        // fragment's current values.
        TopicManager.getInstance().startTopicBody(fragment.getActivity(), fragment.group, topic, fragment.folders);
    }

    @Override
    public void onFolderClick(TopicFolder folder) {
        Intent intent = new Intent(fragment.getActivity(), TopicListInFolderActivity.class);
        Bundle bundle = new Bundle();
        // The receiving activity has to read these same three extras keys.
        bundle.putParcelable("groupInfo", fragment.group);
        bundle.putParcelable("folder", folder);
        bundle.putParcelableArrayList("folderlist", fragment.folders);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    @Override
    public boolean onTopicLongClick(View view, View node, Topic topic) {
        // The fragment's result decides whether the long press is consumed. A null attachment is
        // passed here, while onAttachmentClick passes the tapped one to the same method.
        return fragment.showTopicMenu(view, node, topic, null);
    }

    @Override
    public boolean onFolderLongClick(View view, TopicFolder folder) {
        return fragment.showFolderMenu(view, folder);
    }

    @Override
    public void onLinkClick(String url) {
        // A link URL is handed to openUserInfo, the same method onUserClick uses for a uid.
        fragment.openUserInfo(url);
    }

    @Override
    public UserFlower getTopicFlower(Topic topic) {
        return fragment.getFlower(topic.getCreaterId());
    }

    @Override
    public void onAvatarClick(Topic topic) {
        fragment.openValidateFriend("" + topic.getCreaterId(), false);
    }

    @Override
    public void onPraiseClick(Topic topic) {
        // Only the request is sent, carrying the current praise flag. The local praise count is
        // not changed by this method.
        TopicManager.getInstance().requestTopicAction(fragment.getActivity(),topic.getId(),topic.getIsPraise());
    }

    @Override
    public void onAttentionClick(Topic topic) {
        fragment.openValidateFriend("" + topic.getCreaterId(), false);
    }

    @Override
    public void onAttachmentClick(View view, View node, Topic topic, Attachment attachment) {
        fragment.showTopicMenu(view, node, topic, attachment);
    }

    @Override
    public void onReplyClick(Topic topic) {
    }

    @Override
    public void onUserClick(String uid) {
        fragment.openUserInfo(uid);
    }

    /** Copies the topic's title and text. */
    @Override
    public void onTopicCopyClick(Topic topic) {
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The title is followed by a newline only when it is present. Title "A" with null content
        // gives "A\n", and when both are null the clip is empty.
        String text = (topic.getTitle() == null ? "" : topic.getTitle() + "\n") + (topic.getContent() == null ? "" : topic.getContent());
        clipboard.setPrimaryClip(ClipData.newPlainText("topic", text));
    }

    /** Opens the topic, where its author edits it. */
    @Override
    public void onTopicEditClick(Topic topic) {
        onTopicClick(topic);
    }
}
