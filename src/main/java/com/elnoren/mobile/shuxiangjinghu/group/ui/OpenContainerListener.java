/*
 * When clicked, opens ContainerFragmentActivity with the MyReplySearchFragment class name in the
 * "class" extra, started from the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

class OpenContainerListener implements View.OnClickListener {

    final TopicListFragment host;

    OpenContainerListener(TopicListFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.hostActivity, ContainerFragmentActivity.class);
        intent.putExtra("class", MyReplySearchFragment.class.getName());
        host.startActivity(intent);
    }
}
