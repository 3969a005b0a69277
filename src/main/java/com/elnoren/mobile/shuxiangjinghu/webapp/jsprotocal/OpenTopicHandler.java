/*
 * Opens the native topic screen for the page's CLIENT_OPEN_TOPIC call: GroupId and TopicId from
 * the JSON go into an "args" bundle with from set to 2, and TopicBodyActivity is started. A
 * missing GroupId becomes an empty string and a missing TopicId becomes 0; parse failures are only
 * logged.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class OpenTopicHandler extends BaseJsClient{
	public OpenTopicHandler(Activity activity, WebClient client) {
		super(activity, client);
		protocolName = "CLIENT_OPEN_TOPIC";
	}

	@Override
	public void handle(String params) {
		if(StringUtils.isEmpty(params)){
			return;
		}
		try {
			JSONObject json = new JSONObject(params);
			String groupId = json.optString("GroupId");
			int topicId = json.optInt("TopicId");
			Bundle args = new Bundle();
			args.putString("groupId", groupId);
			args.putInt("topicId", topicId);
			args.putInt("from", 2);
	        Intent intent = new Intent(getActivity(), TopicBodyActivity.class);
	    	intent.putExtra("args", args);
			getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
