/*
 * Fetches open-class details from the URL passed to execute and parses them on a background
 * thread. It then waits there until the splash screen is no longer the top activity. On success,
 * the main thread asks the owning CmdMessageManager to open the group chat once the app is in the
 * foreground. A failed request, an empty body, a bad status or a missing data object all yield
 * null and open nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.fanya.common.model.OpenClassInfo;
import com.elnoren.mobile.shuxiangjinghu.app.ActivityStack;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.main.ui.Logo;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

class OpenClassInfoTask extends AsyncTask<String, Void, OpenClassInfo> {
	final CmdMessageManager owner;
	final String groupName;
	final ChatCourseInfo courseInfo;
	
	OpenClassInfoTask(CmdMessageManager owner, String groupName, ChatCourseInfo courseInfo) {
		this.owner = owner;
		this.groupName = groupName;
		this.courseInfo = courseInfo;
	}
	
	@Override
	protected OpenClassInfo doInBackground(String... params) {
		try {
			String json = HttpUtil.getString(params[0]);
	        if (!TextUtils.isEmpty(json)) {
	        	JSONObject jsonObject = new JSONObject(json);
	        	// Only status 1 counts as success; a missing status reads as 0 and fails.
	        	if (jsonObject.optInt("status") != 1)
	        		return null;
	        	JSONObject dataObj = jsonObject.optJSONObject("data");
	        	if (dataObj != null) {
	        		OpenClassInfo oci = JsonParser.getInstance()
	        	    		.fromJson(dataObj.toString(), OpenClassInfo.class);
	        		// wait until the splash screen is no longer on top
	        		Activity activity = ActivityStack.getInstance().getTopActivity();
	        		// Polls every three seconds for as long as the Logo activity is on top; this
	        		// blocks the background thread, not the UI.
	        		while (activity instanceof Logo) {
	        			Thread.sleep(3000);
	        			activity = ActivityStack.getInstance().getTopActivity();
	        		}
	        		return oci;
	        	}
	        }
        } catch (Exception e) {
        	// Network, JSON and interrupt errors all end in a null result.
        	e.printStackTrace();
        }
		return null;
	}
	
	@Override
	protected void onPostExecute(OpenClassInfo result) {
		onOpenClassInfo(result);
	}
	
	/**
	 * Only whether a result arrived matters here; the chat is opened with the group name and
	 * course info given to the constructor.
	 */
	protected void onOpenClassInfo(OpenClassInfo result) {
		if (result != null)
			owner.openChatWhenForeground(groupName, courseInfo);
	}
}
