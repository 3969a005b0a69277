/*
 * Builds, on a worker thread, the folder listing that FolderResourceProtocol returns to the page.
 * It reads the current user's resources in the folder, converts app entries to name/link objects,
 * and expands each subfolder one level into a named group. The array is wrapped as a string under
 * "jsonResult" and posted through the protocol's handler as a ResultDispatchTask.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FolderLoadTask implements Runnable {

	final FolderResourceProtocol owner;
	final Context context;
	final UserInfo user;
	final long folderId;

	FolderLoadTask(FolderResourceProtocol owner, Context context, UserInfo user, long folderId) {
		this.owner = owner;
		this.context = context;
		this.user = user;
		this.folderId = folderId;
	}

	public void run() {

		List<Resource> folderResources = ResourceDao2.getInstance(
				context).getResourcesInFolder(user.getId(),
						user.getUnitId(), folderId);
		// Top-level entries come first in the array and subfolder groups after them, each kept in
		// the order the query returned.
		List<Resource> appResources = owner.filterAppResources(folderResources);
		List<Resource> folders = owner.filterFolderResources(folderResources);

		JSONArray jsonArr = new JSONArray();
		for (Resource resource : appResources) {
			JSONObject json = owner.resourceToJson(resource);
			if (null != json) {
				jsonArr.put(json);
			}
		}

		for (Resource resource : folders) {
			Object data = ResourceUtils.parseContent(resource);
			if (data instanceof FolderInfo) {

				FolderInfo folderInfo = (FolderInfo) data;
				List<Resource> subResources = ResourceDao2.getInstance(
						context).getResourcesInFolder(user.getId(),
								user.getUnitId(), folderInfo.getCfid());
				// Only the subfolder's app entries are kept, so folders nested deeper are not
				// expanded.
				List<Resource> subAppResources = owner.filterAppResources(subResources);

				JSONArray subArr = new JSONArray();
				for (Resource res : subAppResources) {
					JSONObject json = owner.resourceToJson(res);
					if (null != json) {
						subArr.put(json);
					}
				}
				try {
					JSONObject folderJson = null;
					// A subfolder with no convertible entries is dropped instead of being sent as
					// an empty group.
					if (subArr.length() > 0) {
						folderJson = new JSONObject();
						folderJson.put("name", folderInfo.getFolderName());
						folderJson.put("second-level", subArr);
					}

					if (null != folderJson) {
						jsonArr.put(folderJson);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// When nothing qualifies, no result is posted and the page gets no reply.
		if (jsonArr.length() > 0) {
			try {
				JSONObject json = new JSONObject();
				json.put("jsonResult", jsonArr.toString());
				owner.handler.post(new ResultDispatchTask(this, json));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
