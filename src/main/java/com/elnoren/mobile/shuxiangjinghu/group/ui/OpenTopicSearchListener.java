/*
 * When clicked, opens MyTopicSearchActivity, passing the host's targetUser in an "args" Bundle and
 * an animType of 4.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenTopicSearchListener implements View.OnClickListener {

    final TopicListFragment host;

    OpenTopicSearchListener(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.hostActivity, MyTopicSearchActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("userInfo", host.targetUser);
        intent.putExtra("args", args);
        intent.putExtra("animType", 4);
        // Started from the activity, so the result for request code 65283 goes to the activity.
        host.getActivity().startActivityForResult(intent, 65283);
    }
}
