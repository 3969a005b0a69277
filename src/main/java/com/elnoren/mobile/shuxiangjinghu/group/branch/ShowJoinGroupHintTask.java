/*
 * Posted by LoadLastGroupTask when no group can be opened; shows a fixed toast hint on the
 * fragment's host activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.util.ToastUtils;

class ShowJoinGroupHintTask implements Runnable {

	final LoadLastGroupTask task;

	ShowJoinGroupHintTask(LoadLastGroupTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtils.showMessage(task.fragment.hostActivity, "请先加入一个小组之后再来发话题吧！");
	}

}
