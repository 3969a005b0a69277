/*
 * Handles CLIENT_POST_DATAINFO: for a JSON payload with type 1, it converts the data object into a
 * ContactPersonInfo. It then finishes the host activity with RESULT_OK, returning the contact
 * under 'personal' in a bundle stored as the 'data' extra. Other types, a missing data object or a
 * failed conversion leave the activity open, and parse errors are only logged.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

public class PostDataInfoProtocol extends BaseJsClient {
	private Activity activity;

	public PostDataInfoProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.protocolName = "CLIENT_POST_DATAINFO";
		this.activity = activity;
	}

	@Override
	public void handleProtocol(String params) {
		if (StringUtils.isEmpty(params))
			return;
		try {
			JSONObject json = new JSONObject(params);
			int type = json.optInt("type");
			if (type == 1) {
				JSONObject dataJson = json.optJSONObject("data");
				if (dataJson == null) {
					return;
				}
				String data = dataJson.toString();
				ContactPersonInfo contactinfo = JsonHelper.getInstance().fromJson(data, ContactPersonInfo.class);
				if (contactinfo == null)
					return;
				Intent intent = new Intent();
				Bundle args = new Bundle();
				args.putParcelable("personal", contactinfo);
				intent.putExtra("data", args);
				// The result must be set before finish so that the caller receives the contact in
				// its onActivityResult.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
