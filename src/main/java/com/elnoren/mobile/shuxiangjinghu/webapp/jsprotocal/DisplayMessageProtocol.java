/*
 * Handles CLIENT_DISPLAY_MESSAGE by reading the "message" field of the JSON parameter and showing
 * it as a toast on the owning activity.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayMessageProtocol extends BaseJsClient {

	public DisplayMessageProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		protocolName = "CLIENT_DISPLAY_MESSAGE";
	}

	@Override
	public void handle(String parameter) {
		showMessage(parameter);
	}

	/**
	 * 以 Toast 显示参数 JSON 中的 message 字段
	 *
	 * @param parameter JSON 字符串
	 */
	public void showMessage(String parameter) {
		// An empty parameter, malformed JSON, or a missing or empty message each end silently with
		// no toast; parse errors are only printed.
		if (TextUtils.isEmpty(parameter)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(parameter);
			String msg = json.optString("message");
			if (TextUtils.isEmpty(msg)) {
				return;
			}
			ToastUtils.showText(getActivity(), msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
