/*
 * Callback for the publish request: it shows a loading state, parses the server's JSON reply and
 * then either hands off to extra publishing steps, finishes the publish, or shows an error. Server
 * codes -1 and -2 open a dialog whose input retries the publish through the title input callback.
 * The activity's publishing flag is set before the request and cleared at the end of each path
 * except the hand-off.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

class PublishCallback implements TaskCallback {
	final CreateNoticeActivity activity;
	final NoticeInfoHolder noticeHolder;
	PublishCallback(CreateNoticeActivity activity,NoticeInfoHolder noticeHolder){
 this.activity=activity;
this.noticeHolder=noticeHolder;
}
@Override
	public void onPreExecute() {
		activity. setPublishing(true);
		activity. loadingView.setVisibility(View.VISIBLE);
		activity. loadingText.setText("正在发布...");
	}

	@Override
	public void onUpdateProgress(Object params) {
	}

	@Override
	public void onPostExecute(Object result) {
		activity.loadingView. setVisibility(View.GONE);
		// Default failure text, used when the reply carries no error message of its own.
		String msgStr = "发布" + activity.noticeTypeName + "失败";
		int retCode = 0;
		int noticeId = 0;
		String jsonStr = (String) result;
		System.out.println("create   json   str   " + jsonStr);
		// An empty or null reply counts as a network failure and skips parsing.
		if (!TextChecker.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				retCode = jsonObject.optInt("result");
				// Result 1 means success; any other value reads the server's error message
				// instead.
				if (retCode == 1) {
					activity. onPublishSucceeded();
					JSONObject dataObject = jsonObject
							.optJSONObject("data");
					noticeId = dataObject.optInt("id");
					activity. bindNoticeId(noticeId + "", noticeHolder);
					if (activity. noticeType == 1) {
						activity.saveNoticeJson(dataObject.toString());
					}
					// Extras are needed only for a nonzero id and at least one selected class or
					// other target; id 57 with one selected class gives true, id 0 always gives
					// false.
					boolean ifPublish = noticeId != 0
							&& (!CreateNoticeActivity.selectedReceivers.list_clazz.isEmpty() || !activity. getPublishTargets()
									.isEmpty());
					List dirNames = activity.getRemindAttachments();
					// Returning here skips both the finish step and the flag reset below, leaving
					// them to the extras path.
					if (ifPublish || !dirNames.isEmpty()) {
						activity.publishExtras(noticeId, ifPublish, dirNames);
						return;
					}
				} else {
					msgStr = jsonObject.optString("errorMsg");
					// For -1 and -2 the dialog is shown and the toast below still appears with the
					// same message.
					if (retCode == -1 || retCode == -2) {
						activity. remindDialog.reset();
						activity. remindDialog.setMessage(msgStr);
						activity. remindDialog.setCallback(new TitleInputCallback(this));
						activity. remindDialog.showDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// When the reply is not valid JSON the raw reply text becomes the toast message.
				msgStr = jsonStr;
			}
		} else {
			msgStr = "网络不给力，请稍候再试";
		}

		// Only success without extras reaches the finish step; every failure ends in a toast.
		if (retCode == 1) {
			activity. onPublishFinished(noticeId);
		} else {
			ToastUtils.showToast(activity, msgStr);
		}
		activity.setPublishing(false);
	}
 }
