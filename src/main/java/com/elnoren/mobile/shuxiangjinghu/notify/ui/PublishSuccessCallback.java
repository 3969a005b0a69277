/*
 * Task callback that, once its task ends, shows a success toast and closes the notice screen,
 * whatever result it receives.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class PublishSuccessCallback extends TaskCallback2 {
	final CreateNoticeActivity activity;
	PublishSuccessCallback(CreateNoticeActivity activity){
	this.activity=activity;
	}

	@Override
	public void onPostExecute(Object result) {
		ToastUtils.showToast(activity, "发布成功");
		activity.finish();
	}

 }
