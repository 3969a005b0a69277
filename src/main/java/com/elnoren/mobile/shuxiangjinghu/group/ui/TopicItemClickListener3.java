/*
 * Opens the tapped topic from the fragment's list, ignoring taps on header rows.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;

class TopicItemClickListener3 implements AdapterView.OnItemClickListener {
    final TopicListFragment2 fragment;

    TopicItemClickListener3(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below getHeaderViewsCount() are headers. With 2 headers, taps at 0 and 1 are
        // ignored and position 2 is the first one passed on.
        if (position >= this.fragment.listView.getHeaderViewsCount()) {
            TopicListFragment2.openTopic(this.fragment, (Topic) parent.getItemAtPosition(position));
        }
    }
}
