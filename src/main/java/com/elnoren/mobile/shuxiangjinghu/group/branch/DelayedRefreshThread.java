/*
 * Reloads the flower data manager's user standard values on its own thread, then can schedule a
 * later redisplay of the fragment's flower data.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

class DelayedRefreshThread extends Thread {

	final GroupListFragment fragment;
	final boolean scheduleRefresh;

	DelayedRefreshThread(GroupListFragment fragment, boolean scheduleRefresh) {
		this.fragment = fragment;
		this.scheduleRefresh = scheduleRefresh;
	}

	@Override
	public void run() {
		fragment.flowerDataManager.reloadUserStandardValues();
		if (scheduleRefresh && fragment.flowerView != null
						 && fragment.userFlowerData != null) {
			// postDelayed runs DelayedUpdateTask on the view's thread after 2000 ms, and the null
			// checks keep it from posting when there is no view or nothing to show.
			fragment.flowerView.postDelayed(new DelayedUpdateTask(this), 2000);
		}
	}
}
