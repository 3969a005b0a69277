/*
 * Handles taps on the homework image grid of the owning activity. A tap on the cell one past the
 * last image hides the keyboard and opens the choose menu. A tap on an image opens the album
 * gallery with the full image list and the tapped index, and expects an answer under the
 * pick-image request code.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

import java.io.Serializable;

class HomeWorkAlbumClickListener implements TopicGridView.OnGridItemClickListener {

	final CreateHomeWorkActivity activity;
	
	HomeWorkAlbumClickListener(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(View v, int position) {
		Intent intent = new Intent();
		// the cell after the last image opens the image chooser
		if (position == activity.images.size()) {
			activity.hideKeyboard();
			activity.toggleChooseMenu(true);
		} else {
			intent.setClass(activity, AlbumGalleryActivity.class);
			// The cast needs the activity's image list to be Serializable at run time, or it
			// throws ClassCastException.
			intent.putExtra("selectedBmp", (Serializable)activity.images);
			intent.putExtra("position", position);
			activity.startActivityForResult(intent, CreateHomeWorkActivity.REQUEST_PICK_IMAGE); 
		} 
	}

}
