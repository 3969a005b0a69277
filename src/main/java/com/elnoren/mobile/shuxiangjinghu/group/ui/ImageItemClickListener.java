/*
 * Handles taps on the compose fragment's image strip. The tile at index size(), which is the add
 * tile, hides the keyboard, clears focus and opens the album. Any other tile opens
 * AlbumGalleryActivity on the picked list, starting at that index.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.MyHorizontalScrollView;

import java.io.Serializable;

class ImageItemClickListener
		implements
			MyHorizontalScrollView.ImageItemClickCallback
{
	final CreateTopicFragment	owner;

	ImageItemClickListener(CreateTopicFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onItemClick(View v, int position)
	{
		Intent intent = new Intent();

		// Compares against the list size rather than selectedCount; the two agree as long as the
		// fragment keeps them in step.
		if (position == owner.selectedImages.size())
		{
			owner.hideKeyboard();
			owner.clearEditFocus();
			owner.openAlbum();
		}
		else
		{
			intent.setClass(owner.activity, AlbumGalleryActivity.class);
			intent.putExtra("selectedBmp", (Serializable) owner.selectedImages);
			intent.putExtra("position", position);
			// The fragment takes the gallery's returned selection under this code.
			owner.activity.startActivityForResult(intent, CreateTopicFragment.REQUEST_PREVIEW_IMAGES);
		}
	}

}
