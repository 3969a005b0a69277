/*
 * Task callback for publishing a homework. Before the task, it marks the activity as sending and
 * shows a loading view; afterwards, it parses the returned JSON string. Result 1 clears the draft,
 * sets RESULT_OK and may start loading the homework by its returned id. Codes -1 and -2 open the
 * remind dialog, whose input triggers a new publish through VerifyInputCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PublishHomeWorkCallback implements TaskCallback {
	final CreateHomeWorkActivity activity;
	final NoticeInfoHolder sender;

	PublishHomeWorkCallback(CreateHomeWorkActivity activity, NoticeInfoHolder sender) {
		this.activity = activity;
		this.sender = sender;
	}

	public void onUpdateProgress(Object progress) {
	}

	public void onPreExecute() {
		activity.setSending(true);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.loadingText.setText("正在发布作业");
	}

	public void onPostExecute(Object result) {
		activity.loadingView.setVisibility(View.GONE);
		String json = (String) result;
		System.out.println("create   json   str   " + json);
		// code stays 0 unless a JSON result is parsed, so an empty response never finishes the
		// activity.
		int code = 0;
		if (!TextChecker.isEmpty(json)) {
			// The raw response is the default toast text and is kept if JSON parsing fails.
			String msg = json;
			try {
				JSONObject obj = new JSONObject(json);
				code = obj.optInt("result");
				if (code == 1) {
					msg = "发布成功";
					activity.clearDraft();
					activity.setResult(Activity.RESULT_OK);
					int noticeId = obj.optJSONObject("data").optInt("id");
					// When classes are selected, an id came back and there are homework, vote or
					// qa attachments, postNoticeInfo takes over and this method returns without a
					// toast, finish or clearing the sending state.
					if (!CreateHomeWorkActivity.selectedInfo.list_clazz.isEmpty() && noticeId != 0) {
						activity.startLoadHomeWork(noticeId, sender);
						if (!activity.homeworkAttachments.isEmpty() || !activity.voteAttachments.isEmpty() || !activity.qaAttachments.isEmpty()) {
							activity.postNoticeInfo(noticeId);
							return;
						}
					}
				} else {
					msg = obj.optString("errorMsg");
					// ask for input and publish again with it
					if (code == -1 || code == -2) {
						activity.remindDialog.reset();
						activity.remindDialog.setMessage(msg);
						activity.remindDialog.setCallback(new VerifyInputCallback(this));
						activity.remindDialog.showDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msg = json;
			}
			// Reached for a success without follow-up, a server error or a parse failure;
			// finishing happens only on code 1.
			ToastUtils.showToast(activity, msg);
			if (code == 1) {
				activity.finish();
			}
			activity.setSending(false);
			return;
		}
		ToastUtils.showToast(activity, "网络不给力，请稍候再试");
		if (code == 1) {
			activity.finish();
		}
		activity.setSending(false);
	}
}
