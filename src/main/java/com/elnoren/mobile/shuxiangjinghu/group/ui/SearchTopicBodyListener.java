/*
 * Opens the topic-body search screen for the current group, topic and body, and expects a result
 * back in the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchTopicBodyListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    SearchTopicBodyListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, TopicBodySearchActivity.class);
        Bundle bundle = new Bundle();
        // TopicBodySearchActivity must read these three keys from the bundle stored under the
        // "args" extra; renaming a key on only one side breaks the handoff.
        bundle.putParcelable("groupInfo", this.fragment.group);
        bundle.putParcelable("topic", this.fragment.topic);
        bundle.putParcelable("topicBody", this.fragment.topicBody);
        intent.putExtra("args", bundle);
        // The result returns to this fragment's onActivityResult with REQUEST_SEARCH, so the
        // handler must check that same code.
        this.fragment.startActivityForResult(intent, TopicDetailFragment.REQUEST_SEARCH);
    }
}
