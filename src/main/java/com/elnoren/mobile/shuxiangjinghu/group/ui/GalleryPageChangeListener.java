/*
 * Keeps the gallery activity's currentPosition equal to the page the ViewPager has just selected,
 * then asks the activity to update for that page; scroll and scroll-state events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.support.v4.view.ViewPager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener
{
	final AlbumGalleryActivity	activity;

	GalleryPageChangeListener(AlbumGalleryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Assigned before updateCurrentPage runs, so that method can read either the field or its
		// argument.
		activity.currentPosition = position;
		activity.updateCurrentPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

}
