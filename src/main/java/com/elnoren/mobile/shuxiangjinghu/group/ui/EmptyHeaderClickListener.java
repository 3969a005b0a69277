/*
 * Click listener with an empty body; registering it makes a view clickable, so taps on that view
 * are consumed and nothing happens.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class EmptyHeaderClickListener implements View.OnClickListener {
    final TopicListHeader header;

    EmptyHeaderClickListener(TopicListHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
    }
}
