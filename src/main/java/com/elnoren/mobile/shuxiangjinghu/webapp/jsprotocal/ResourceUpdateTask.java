/*
 * Saves a resource passed from web content and keeps its log entry in step, running on the worker
 * thread that UpdateResourceProtocol starts. It writes the resource first. If the user has a log
 * entry for the same category and key, it reloads the stored resource and writes that JSON into
 * the log. Finally it posts a RefreshTask through the owner's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceLogDb;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;

class ResourceUpdateTask implements Runnable {

	ResourceUpdateTask(UpdateResourceProtocol owner, Context context, Resource resource, UserInfo user) {
		this.owner = owner;
		this.context = context;
		this.resource = resource;
		this.userInfo = user;
	}

	final UpdateResourceProtocol owner;
	final Context context;
	final Resource resource;
	final UserInfo userInfo;

	@Override
	public void run() {
		ResourceDao2.getInstance(context).updateResource(resource);
		ResourceLog resourceLog = ResourceLogDb.getInstance(context).getLog(userInfo.getId(), resource.getCataid(), resource.getKey());
		if (null != resourceLog) {
			Resource targetResource = ResourceDao2.getInstance(context).getResource(userInfo, resource.getKey(), resource.getCataid());
			resourceLog.setResourceJson(JsonHelper.getInstance().toJson(targetResource));
			ResourceLogDb.getInstance(context).updateLog(resourceLog);
		}
		// Posting through owner.handler moves the refresh onto the handler's thread instead of
		// running it on this worker thread.
		owner.handler.post(new RefreshTask(this));
	}
}
