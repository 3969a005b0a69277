/*
 * Shows CourseFragment's loading view while a sub-resource load runs, then hides it, shows the
 * loaded entries and calls reloadResources; nothing happens if the fragment is unavailable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import java.util.List;

class LoadingListener implements ResourceManager.LoadListener
{
	final CourseFragment owner;

	LoadingListener(CourseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadStart() {
		if (owner.isUnavailable()) {
			return;
		}
		owner.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoaded(List<Resource> subResources) {
		if (owner.isUnavailable()) {
			return;
		}
		owner.loadingView.setVisibility(View.GONE);
		owner.updateResources(subResources);
        owner.reloadResources();
	}

}
