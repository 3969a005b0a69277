/*
 * Click handler for the notice screen's image grid: tapping the extra cell after the last image
 * starts adding an image, and tapping an image opens the gallery viewer at that image.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

import java.io.Serializable;

class GridItemClickListener implements TopicGridView.OnGridItemClickListener {
	final CreateNoticeActivity activity;
	GridItemClickListener(CreateNoticeActivity activity){
 this.activity=activity;
}
@Override
	public void onItemClick(View extra, int position) {// 操作相应的gridview条目
		Intent intent = new Intent();
		// The add cell sits one past the last image, so its position equals the image count; with
		// 3 images, positions 0 to 2 open the gallery and position 3 adds an image.
		if (position == activity.selectedImages.size()) {
			// The keyboard is hidden before the image picker opens.
			activity. hideKeyboard();
			activity.addImage();
		} else {
			intent.setClass(activity, AlbumGalleryActivity.class);
			// The cast needs the selected image list to be Serializable at runtime, or the intent
			// cannot carry it.
			intent.putExtra("selectedBmp",(Serializable) activity.selectedImages);
			intent.putExtra("position", position);
			// The gallery gets the whole image list and the index. Its result returns under
			// REQUEST_GALLERY.
			activity.startActivityForResult(intent, CreateNoticeActivity.REQUEST_GALLERY);
		}
	}
 }
