/*
 * Forwards a click to onFirstAction of the adapter's actionListener, read at click time; a click
 * does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ActionFirstClickListener implements View.OnClickListener {
    final TopicBodyView adapter;

    ActionFirstClickListener(TopicBodyView adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onFirstAction();
        }
    }
}
