/*
 * Handles a tap on a list row's action button. When the adapter has a listener, it reports the
 * action and swaps that row's button for a progress indicator. Without a listener the tap does
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final ResourceListAdapter.ResourceItemHolder holder;

    ActionButtonClickListener(ResourceListAdapter resourceListAdapter, ResourceListAdapter.ResourceItemHolder resourceItemHolder) {
        this.adapter = resourceListAdapter;
        this.holder = resourceItemHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onActionClick();
            this.holder.actionButton.setVisibility(View.GONE);
            this.holder.actionProgress.setVisibility(View.VISIBLE);
        }
    }
}
