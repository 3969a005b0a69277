/*
 * Handles CLIENT_REFRESH_CERTIFY_STATUS by posting a RefreshDataEvent on the default EventBus,
 * carrying the payload's certifyStatus and the raw payload.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.login.RefreshDataEvent;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshCertifyStatusProtocol extends BaseJsClient{

	public RefreshCertifyStatusProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.protocolName = "CLIENT_REFRESH_CERTIFY_STATUS";
	}
	
	@Override
	public void handleProtocol(String params) {
	    // The status stays 2 only for an empty payload or invalid JSON; valid JSON without
	    // certifyStatus gives 0 through optInt.
	    int certifyStatus = 2;
	    if(!StringUtils.isEmpty(params)){
	      try {
			JSONObject json = new JSONObject(params);
			certifyStatus = json.optInt("certifyStatus");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    }
	    RefreshDataEvent event = new RefreshDataEvent(certifyStatus, params);
	    EventBus.getDefault().post(event);
	}
	
}
