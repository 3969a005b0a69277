/*
 * Reloads topics when clicked, by reaching through the loader callbacks object to its outer
 * TopicListFragment and calling loadTopics.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {

    final TopicListFragment.TopicListLoaderCallbacks host;

    ClickDelegateListener(TopicListFragment.TopicListLoaderCallbacks host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.outer.loadTopics();
    }
}
