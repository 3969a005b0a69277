/*
 * Reacts to a folder being chosen for an RSS channel: it marks the channel as added (state 2) and
 * swaps the button icon, then subscribes the channel through an RssChannelSubscriber. The
 * subscriber is built on the adapter's subscription manager, and a SubscribeMarketBaseActivity
 * built with this listener and the folder id receives its callback.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.ui;

import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelSubscriber;

class FolderSelectedListener implements FolderMoveDialog.OnFolderSelectedListener {

	final ResourceListAdapter.ItemClickListener adapter;
	final RssChannelInfo channel;
	final View view;
	
    FolderSelectedListener(ResourceListAdapter.ItemClickListener adapter, RssChannelInfo channel,
			View view) {
		super();
		this.adapter = adapter;
		this.channel = channel;
		this.view = view;
	}

	@Override
    public void onSelectedFolderId(long folderId, Resource resource) {
        // The state and icon are set before subscribe is called, so the row shows as added from
        // this point on.
        channel.setAddState(2);
        ((ImageView) view).setImageResource(R.drawable.channel_btn_unadd);
      RssChannelSubscriber subscriber = new RssChannelSubscriber(
              view.getContext(), adapter.getOuterAdapter().subscriptionManager);
      subscriber.setCallback(new SubscribeMarketBaseActivity(this, folderId));
      // subscribe takes an array, so the single channel is wrapped in a one-element array.
      subscriber.subscribe(new RssChannelInfo[]{channel});
    }
}
