/*
 * Replaces the edit fragment's resource list with a task's result, unfiltered, and refreshes the
 * adapter. A null result leaves the list unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.task.TaskCallback2;

import java.util.List;

class ResourceLoadTask extends TaskCallback2 {
	final ResourceEditFragment host;
	ResourceLoadTask(ResourceEditFragment host) {
		this.host = host;
	}
	@Override
	public void onPostExecute(Object value) {
		if (value != null) {
			host.resources.clear();
			host.resources.addAll((List<Resource>)value);
			host.adapter.notifyDataSetChanged();
		}
	}
}
