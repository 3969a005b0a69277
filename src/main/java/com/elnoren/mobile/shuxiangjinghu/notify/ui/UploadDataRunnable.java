/*
 * Runnable that builds the notice data JSON from a given notice JSON and posts it with the current
 * user's puid to the notice data endpoint.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.HttpUtils;

class UploadDataRunnable implements Runnable {
	final CreateNoticeActivity activity;
	final String noticeJson;
	UploadDataRunnable(CreateNoticeActivity activity,String noticeJson){
	this.activity=activity;
	this.noticeJson=noticeJson;
	}
	@Override
	public void run() {
		String datastr = activity.buildDataJson(noticeJson);
		// A null result becomes an empty string so the data field is always sent.
		if (datastr == null) {
			datastr = "";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("puid", activity. currentUser.getPuid()));
		params.add(new BasicNameValuePair("data", datastr));
		// The post's reply is discarded, so a failed upload goes unnoticed here.
		HttpUtils.post(ApiUrls.getNoticeDataUrl(), params);
	}
 }
