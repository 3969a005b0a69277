/*
 * Scroll handler that, while the footer load view reports status 2, starts footer loading when the
 * list holds more items than are visible, and disables it otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.widget.AbsListView;

class ResourceScrollListener implements AbsListView.OnScrollListener {

	final ResourceSelectorFragment fragment;
	
	ResourceScrollListener(ResourceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.footerLoadView.getStatus() == 2) {
			// For example, 20 items with 8 visible starts loading, while 5 items all visible
			// disables it.
			if (totalItemCount > visibleItemCount) {
				fragment.footerLoadView.setLoadEnable(true);
				fragment.footerLoadView.startLoading();
			} else {
				fragment.footerLoadView.setLoadEnable(false);
			}
		}
	}

}
