/*
 * Callback for a favorite-manager operation that shows the loading view and disables the right
 * button on start, then refreshes the list, shows the error message as a toast and restores both
 * views on result. Each step is skipped once the fragment is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceFavoriteManager;
import com.fanzhou.util.ToastUtils;

class ResourceLoadStateListener implements ResourceFavoriteManager.ResultCallback {

	final ResourceSelectorFragment fragment;
	
	ResourceLoadStateListener(ResourceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		if (!fragment.isFinishing()) {
			fragment.loadingView.setVisibility(View.VISIBLE);
			fragment.buttonRight.setEnabled(false);
		}
	}

	@Override
	public void onResult(int result, String errorMsg) {
		if (!fragment.isFinishing()) {
			fragment.adapter.notifyDataSetChanged();
			ToastUtils.showText(fragment.activity, errorMsg);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.buttonRight.setEnabled(true);
		}
	}

}
