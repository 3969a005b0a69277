/*
 * Drives the fragment's UI around a delete request. The controls lock when the request starts. On
 * completion, a status of 1 clears the cached entry and reports the removal, while any other
 * status unlocks the controls and toasts the server message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

class ResourceDeleteCallback implements ResourceManager.RequestCallback
{
	final CourseFragment owner;

	ResourceDeleteCallback(CourseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(Resource resource) {
		owner.actionButton.setEnabled(false);
		owner.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(Resource resource, Result result) {
		if (owner.isUnavailable()) {
			return;
		}
		if (result.getStatus() == 1) {
			ResourceDao.getInstance(owner.getActivity()).removeCache(
					owner.courseView.getId(), resource.getCataid(), resource.getKey());

			// The button and loading view stay locked here; ResourceActionListener.onRemoved
			// unlocks them when it handles this notice.
			ResourceManager.getInstance().notifyRemoved(resource);
		} else {
			owner.actionButton.setEnabled(true);
			owner.loadingView.setVisibility(View.GONE);
			ToastUtils.show(owner.getActivity(), result.getMessage());
		}
	}
}
