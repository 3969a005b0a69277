/*
 * Handles CLIENT_UPDATE_RESOURCE by turning the request JSON into a Resource owned by the current
 * user's id and unit. Category 100000002 triggers a channel refresh through ResourceManager. Any
 * other category is saved by a ResourceUpdateTask on a new thread. Empty params are ignored, and
 * exceptions are printed.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class UpdateResourceProtocol extends BaseJsClient {
	/**
	 * Bound to the thread that constructs this protocol; ResourceUpdateTask posts its RefreshTask
	 * here to get back onto that thread.
	 */
	Handler handler = new Handler();

	public UpdateResourceProtocol(Activity context, WebClient client) {
		super(context, client);
		protocolName = "CLIENT_UPDATE_RESOURCE";
	}

	@Override
	public void handleRequest(String params) {
		try {
			if (StringUtils.isEmpty(params)) {
				return;
			}
			UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
			JSONObject json = new JSONObject(params);
			Resource resource = ResourceParser.toResource(json);
			resource.setOwner(user.getId());
			resource.setUnitId(user.getUnitId());

			if (StringUtils.isEqual(resource.getCataid(), "100000002")) {
				ResourceManager.getInstance().refreshChannels(activity);
			} else {
				Context context = activity.getApplicationContext();
				new Thread(new ResourceUpdateTask(this, context, resource, user)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
