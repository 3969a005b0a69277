/*
 * Switches a row to its first tab. After telling the adapter's tab listener, if one is set, it
 * colors tab one's label blue and tab two's label grey, shows only tab one's content, and hides
 * both the action button and its progress.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.graphics.Color;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

class TabOneClickListener implements View.OnClickListener {
    final ResourceListAdapter adapter;
    final ResourceListAdapter.ResourceItemHolder holder;

    TabOneClickListener(ResourceListAdapter resourceListAdapter, ResourceListAdapter.ResourceItemHolder resourceItemHolder) {
        this.adapter = resourceListAdapter;
        this.holder = resourceItemHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.tabListener != null) {
            this.adapter.tabListener.onTabOneSelected();
        }
        this.holder.tabOneText.setTextColor(this.adapter.context.getResources().getColor(R.color.bg_blue));
        this.holder.tabTwoText.setTextColor(Color.parseColor("#666666"));
        this.holder.tabOneContent.setVisibility(View.VISIBLE);
        this.holder.tabTwoContent.setVisibility(View.GONE);
        // Tab two shows the action button again, so hiding it here keeps it to that tab. Any
        // progress from an earlier action tap is hidden too.
        this.holder.actionButton.setVisibility(View.GONE);
        this.holder.actionProgress.setVisibility(View.GONE);
    }
}
