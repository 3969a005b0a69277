/*
 * Opens the video player for a tapped channel. It passes a series built from the channel's uuid
 * and name, together with fixed type, source and module extras, in a bundle.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final VideoCenterFragment owner;

	ChannelItemClickListener(VideoCenterFragment videoCenterFragment) {
		owner = videoCenterFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Rows at or past the channel count, such as the loading footer that createSubList adds,
		// are ignored.
		if (position < owner.channels.size()) {
			RssChannelInfo channel = owner.channels.get(position);
			// Only resource type 3 lists launch the player; for other types a tap does nothing.
			if (owner.cataAdapter.getResourceType() == 3) {
				VideoSeriesInfo seriesInfo = new VideoSeriesInfo();
				seriesInfo.setSerid(channel.getUuid());
				seriesInfo.setTitle(channel.getChannel());
				Intent intent = new Intent(owner.context, SsvideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("SeriesInfo", seriesInfo);
				bundle.putInt("videoType", 1);
				bundle.putInt("resourceType", channel.getResourceType());
				bundle.putString("from", "subscription");
				bundle.putInt("moduleId", 3);
				intent.putExtras(bundle);
				owner.startActivity(intent);
			}
		}
	}
}
