/*
 * Turns a list of resources delivered to onResources into a result for the owning SelectResource.
 * The list is copied, serialized with JsonHelper and sent under the name CLIENT_SELECT_RES. A null
 * or empty list sends nothing, and any failure is only printed.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.resource.EmptyChildrenListener;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.common.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ResourceSelectCallback extends EmptyChildrenListener {
	final SelectResource owner;

	ResourceSelectCallback(SelectResource jsClient) {
		this.owner = jsClient;
	}

	@Override
	public void onResources(List<Resource> resources) {
		if (resources != null && !resources.isEmpty()) {
			List<Resource> list = new ArrayList<>();
			list.addAll(resources);
			try {
				String json = JsonHelper.getInstance().toJson(list);
				JSONObject result = new JSONObject();
				// The array goes in as a string, so the page has to parse selectInfo a second
				// time.
				result.put("selectInfo", json);
				String resultStr = result.toString();
				owner.sendResult("CLIENT_SELECT_RES", resultStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
