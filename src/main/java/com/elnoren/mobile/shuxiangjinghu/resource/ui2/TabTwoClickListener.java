/*
 * Switches a row to its second tab. After telling the adapter's tab listener, if one is set, it
 * colors tab two's label blue and tab one's label grey, and shows only tab two's content.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.graphics.Color;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

class TabTwoClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final ResourceListAdapter.ResourceItemHolder holder;

    TabTwoClickListener(ResourceListAdapter resourceListAdapter, ResourceListAdapter.ResourceItemHolder resourceItemHolder) {
        this.adapter = resourceListAdapter;
        this.holder = resourceItemHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.tabListener != null) {
            this.adapter.tabListener.onTabTwoSelected();
        }
        this.holder.tabTwoText.setTextColor(this.adapter.context.getResources().getColor(R.color.bg_blue));
        this.holder.tabOneText.setTextColor(Color.parseColor("#666666"));
        this.holder.tabTwoContent.setVisibility(View.VISIBLE);
        this.holder.tabOneContent.setVisibility(View.GONE);
        // The action button is shown again and any progress from an earlier tap is hidden, so
        // returning to tab two resets the action state.
        this.holder.actionButton.setVisibility(View.VISIBLE);
        this.holder.actionProgress.setVisibility(View.GONE);
    }
}
