/*
 * Handles CLIENT_USER_SUBSCRIBES: it reads uid and realName from the payload's userInfo object. It
 * then opens ContainerFragmentActivity hosting BookshelfFragment, with both values in a bundle
 * stored as the 'data' extra.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class UserSubscribesProtocol extends BaseJsClient{
	
	private Activity activity;
	public UserSubscribesProtocol(Activity activity, WebClient webClient){
		super(activity, webClient);
		this.activity = activity;
		this.protocolName = "CLIENT_USER_SUBSCRIBES";
	}
	@Override
	public void handleProtocol(String params) {
		if(StringUtils.isEmpty(params))return;
		try {
			JSONObject json = new JSONObject(params);
			JSONObject jsonData = json.optJSONObject("userInfo");
			// A missing userInfo object throws inside the try and is only logged; missing fields
			// are passed on as empty strings.
			openUserProfile(jsonData.optString("uid"), jsonData.optString("realName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openUserProfile(String uid, String receiverName){
		Intent intent = new Intent(activity, ContainerFragmentActivity.class);
		// The host activity receives the fragment to show as a class-name string.
		intent.putExtra("class", BookshelfFragment.class.getName());
		Bundle args = new Bundle();
		args.putString("uid", uid);
		args.putString("name", receiverName);
		intent.putExtra("data",args);
		activity.startActivity(intent);
	}

}
