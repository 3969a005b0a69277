/*
 * Reflects ResourceManager sync progress in CourseFragment's loading and error views, and each
 * callback does nothing once the fragment reports itself unavailable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.fanzhou.util.ToastUtils;

import java.util.List;

class DataLoadListener implements ResourceManager.SyncListener 
{
	
	final CourseFragment owner;

	DataLoadListener(CourseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		if (owner.isUnavailable()) {
			return;
		}
		owner.errorView.setVisibility(View.GONE);
		// The spinner shows only over an empty list, so an existing list stays visible during a
		// refresh.
		if (owner.resources.isEmpty()) {
			owner.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoaded(List<Resource> resources, String uid) {
		if (owner.isUnavailable()) {
			return;
		}
		owner.loadingView.setVisibility(View.GONE);
		owner.updateResources(resources);
	}

	@Override
	public void onMessage(String message) {
		if (owner.isUnavailable()) {
			return;
		}
		owner.loadingView.setVisibility(View.GONE);
		// The retry error view replaces the list only when nothing is loaded, while the toast is
		// shown either way.
		if (owner.resources.isEmpty()) {
            owner.errorView.setOnClickListener(new RetryClickListener(this));
            owner.errorView.setVisibility(View.VISIBLE);
		}
        ToastUtils.show(owner.getActivity(), message);
	}

}
