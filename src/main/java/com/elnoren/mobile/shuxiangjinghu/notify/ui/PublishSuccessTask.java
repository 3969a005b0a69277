/*
 * Task callback that shows a publish-success toast and closes CreateHomeWorkActivity once its task
 * finishes, ignoring the result value.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class PublishSuccessTask extends TaskCallback2 {
	final CreateHomeWorkActivity activity;

	PublishSuccessTask(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void onPostExecute(Object result) {
		ToastUtils.showToast(activity, "发布成功");
		activity.finish();
	}
}
