/*
 * Serves two JavaScript commands: CLIENT_BEGIN_PROJECTOR opens ProjectorSettingsActivity and
 * CLIENT_STOP_PROJECTOR sends the screen_capture broadcast. isProtocolName must run first, because
 * it stores the matched name in protocolName. handleProtocol branches on that field and ignores
 * its cmd argument.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.projector.ProjectorSettingsActivity;
import com.fanzhou.ui.WebClient;

public class ProjectorProtocol extends BaseJsClient{
	private Activity activity;
	private static final String BEGIN_PROJECTOR_TYPE ="CLIENT_BEGIN_PROJECTOR";
	private static final String STOP_PROJECTOR_TYPE ="CLIENT_STOP_PROJECTOR";
	public ProjectorProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.activity = activity;
	}
	@Override
	public void handleProtocol(String cmd) {
		if(BEGIN_PROJECTOR_TYPE.equals(protocolName)){
			Intent intent = new Intent(activity, ProjectorSettingsActivity.class);
			activity.startActivity(intent);
		}else if(STOP_PROJECTOR_TYPE.equals(protocolName)){
			Intent intent = new Intent("com.elnoren.mobile.shuxiangjinghu.broadcast.screen_capture");
			activity.sendBroadcast(intent);
		}
	}
	@Override
	public boolean isProtocolName(String protocolName) {
		boolean result = false;
		if(BEGIN_PROJECTOR_TYPE.equals(protocolName)||
				STOP_PROJECTOR_TYPE.equals(protocolName)){
			// Only a matching name overwrites protocolName; a query that does not match leaves the
			// last matched command in place.
			this.protocolName = protocolName;
			result = true;
		}
		return result;
	}
	
	
	
}
