/*
 * Opens the video player for a tapped channel row, passing a VideoSeriesInfo built from the
 * channel's uuid and title together with fixed extras.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

class ChannelClickListener implements AdapterView.OnItemClickListener{
	
	final ContentCenterVideoActivity activity;
	
	ChannelClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions at or past channels.size() belong to the footer view that createSubPage adds,
		// so taps on them are ignored.
		if (position < activity.channels.size()) {
			RssChannelInfo channel = activity.channels.get(position);
			// Only display mode 3, which createCataPage sets on cataAdapter, starts the player; in
			// any other mode a tap does nothing.
			if(activity.cataAdapter.getDisplayMode() == 3) {
				VideoSeriesInfo series = new VideoSeriesInfo();
				series.setSerid(channel.getUuid());
				series.setTitle(channel.getChannel());
				Intent intent = new Intent(activity, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", series);
				bundle.putInt("videoType", 1);
				bundle.putInt("resourceType", channel.getResourceType());
				bundle.putString("from", "subscription");
				bundle.putInt("moduleId", 3);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
	}
}
