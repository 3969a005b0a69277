/*
 * Lets a back swipe over the page area slide the top page out, but only while a page sits above
 * the root page in viewStack.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.content.Context;

import com.fanzhou.util.SwipeGestureListener;

class BackHandler extends SwipeGestureListener{
	final ContentCenterVideoActivity activity;

	BackHandler(ContentCenterVideoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public boolean onSwipeBack() {
		if(activity.viewStack.size() > 1){
			activity.animatePageSwitch(false);
		}
		return super.onSwipeBack();
	}
}
