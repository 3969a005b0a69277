/*
 * Background task that updates a group's record on the server and then refreshes the local copy of
 * the chat group. doInBackground builds the update URL from the IM group's current description and
 * member limit, requests it, and keeps any server error text. onPostExecute, on the UI thread,
 * returns the IM group id to the caller and finishes the activity on success, or hides the loading
 * view and shows the error otherwise.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GroupRenameTask extends AsyncTask<String, Void, Boolean> {
	final GroupNameEditActivity activity;
	final String groupId;
	private String errorMessage;

	GroupRenameTask(GroupNameEditActivity activity, String groupId) {
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	protected Boolean doInBackground(String... groupNames) {
		return renameGroup(groupNames);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		onRenameResult(success);
	}

	protected Boolean renameGroup(String... groupNames) {
		try {
			EMGroup group = ChatManager2.getGroupWithMembers(activity.imGroupId);
			String url;
			if (group != null) {
				url = ApiUrls.getUpdateGroupUrl(activity.imGroupId, groupId, group.getDescription(), group.getMaxUsers());
			} else {
				// With no group found, an empty description and a limit of 2000 are sent instead.
				url = ApiUrls.getUpdateGroupUrl(activity.imGroupId, groupId, "", 2000);
			}
			String response = HttpUtils.get(url);
			if (TextUtils.isEmpty(response)) {
				return false;
			}
			JSONObject json = new JSONObject(response);
			if (json.optInt("result", 0) == 1) {
				// result 1 means the server accepted the change; the group is then fetched again
				// from the IM server and saved so local data matches.
				ChatManager2.saveGroup(EMGroupManager.getInstance().getGroupFromServer(activity.imGroupId));
				return true;
			} else {
				errorMessage = json.optString("errorMsg");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onRenameResult(Boolean success) {
		super.onPostExecute(success);
		if (success) {
			Intent data = new Intent();
			data.putExtra("imGroupId", activity.imGroupId);
			activity.setResult(1, data);
			activity.finish();
		} else {
			activity.loadingView.setVisibility(View.GONE);
			String message = !TextUtils.isEmpty(errorMessage) ? errorMessage : "群组重命名失败";
			ToastUtils.showText(activity, message);
		}
	}
}
