/*
 * Runs in the background and saves each shown resource's position in the list as its order, so the
 * stored order follows the order on screen. Each save that returns true sets the last sync time to
 * now.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.fanzhou.task.BackgroundTask;

class ResourceSyncCallback implements BackgroundTask.Callback {
	final ResourceEditFragment host;
	final Context context;
	ResourceSyncCallback(ResourceEditFragment host, Context context) {
		this.host = host;
		this.context = context;
	}
	@Override
	public void syncResources() {
		for (Resource resource : host.resources) {
			if (ResourceDao2.getInstance(context).saveOrder(
					resource, host.resources.indexOf(resource))) {
				RssPrefs.setLastSync(context, System.currentTimeMillis());
			}
		}
	}
}
