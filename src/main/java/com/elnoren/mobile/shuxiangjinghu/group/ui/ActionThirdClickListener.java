/*
 * Forwards a click to onThirdAction of the adapter's actionListener, read at click time; a click
 * does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ActionThirdClickListener implements View.OnClickListener {
    final TopicBodyView adapter;

    ActionThirdClickListener(TopicBodyView adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onThirdAction();
        }
    }
}
