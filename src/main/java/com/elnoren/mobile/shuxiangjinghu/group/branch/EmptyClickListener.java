/*
 * A click listener whose onClick does nothing. Only the adapter reference is stored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final TopicAdapter adapter;

    EmptyClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns without acting on the view or the adapter.
     */
    @Override
    public void onClick(View v) {
    }

}
