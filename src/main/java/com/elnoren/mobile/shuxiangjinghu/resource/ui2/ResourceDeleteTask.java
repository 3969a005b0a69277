/*
 * Callback for a resource delete request. While it runs the fragment's progress view is shown;
 * afterwards a success code removes the resource from local storage and from the fragment's list
 * and refreshes timestamps, while any other code shows its message.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.util.SparseArray;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

/**
 * Updates the list after a server delete.
 */
class ResourceDeleteTask extends TaskCallback2 {
	final ResourceListFragment outer;
	final Resource resource;
	final int position;

	ResourceDeleteTask(ResourceListFragment outer, Resource resource, int position) {
		this.outer = outer;
		this.resource = resource;
		this.position = position;
	}

	@Override
	public void onPreExecute() {
		outer.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(Object result) {
		outer.progressView.setVisibility(View.GONE);
		// A null result only hides the progress view.
		if (result != null) {
			SparseArray map = (SparseArray) result;
			// The result's first key is the status code, and the entry stored under that code is
			// the message; 1 means success.
			int code = map.keyAt(0);
			if (code == 1) {
				ResourceDao2.getInstance(outer.context).deleteResource(resource.getOwner(), resource.getUnitId(), resource.getKey(), resource.getCataid());
				// Removes by object rather than by the stored position, so rows that shifted
				// during the request do not matter.
				outer.results.remove(resource);
				outer.adapter.notifyDataSetChanged();
				RssPrefs.setUpdateTime(outer.context, System.currentTimeMillis());
				RssPrefs.setRefreshTime(outer.context, System.currentTimeMillis());
				outer.onResourcesChanged();
			} else {
				// The toast is skipped once the fragment is no longer added to its activity.
				if (outer.isAdded()) {
					ToastUtils.showToast(outer.context, (String) map.get(code));
				}
			}
		}
	}
}
