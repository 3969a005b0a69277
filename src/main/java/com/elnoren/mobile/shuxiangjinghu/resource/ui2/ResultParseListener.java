/*
 * Parses a server reply in the background. A result of 1 sets the status to 1, takes msg as the
 * message and marks every selected resource as synced in the DAO. Any other result only takes
 * errorMsg as the message and leaves the status unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResultParseListener implements DataLoader.OnCompleteListener {
	final ResourceEditFragment.ResourceDeleteCallback host;
	ResultParseListener(ResourceEditFragment.ResourceDeleteCallback host) {
		this.host = host;
	}
	@Override
	public void onCompleteInBackground(int id, Result result) {
		String data = result.getRawData();
		// An empty reply, or JSON that fails to parse, leaves the result untouched.
		if (!StringUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				if (json.optInt("result") == 1) {
					result.setStatus(1);
					result.setMessage(json.optString("msg"));
					// host.outer is the edit fragment, so this marks the selection as it stands
					// when the reply is parsed.
					for (Resource resource : host.outer.selectedResources) {
						ResourceDao2.getInstance(host.outer.context).markSynced(
								resource.getOwner(), resource.getUnitId(), 
								resource.getKey(), resource.getCataid());
					}
				} else {
					result.setMessage(json.optString("errorMsg"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
}
