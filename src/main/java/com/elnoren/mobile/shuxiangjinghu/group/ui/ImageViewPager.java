/*
 * ViewPager whose touch handling and scrolling can each be switched off at runtime. setNoTouch
 * makes both touch callbacks report every event as unhandled, and setCanScroll makes scrollTo a
 * no-op so the pager's offset stays where it is.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager{

	private boolean noTouch = false;
	private boolean canScroll = true;
	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCanScroll(boolean flag) {
		canScroll = flag;
	}
	
	public void setNoTouch(boolean flag) {
		noTouch = flag;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// An IllegalArgumentException from the base interception is caught, and the event is
			// reported as not intercepted.
			return !noTouch ? super.onInterceptTouchEvent(ev) : false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noTouch ? super.onTouchEvent(ev) : false;
	}
	
	@Override
	public void scrollTo(int x, int y) {
		if (canScroll) {
			super.scrollTo(x, y);
		}
	}
}
