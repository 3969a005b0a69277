/*
 * Posted by DelayedRefreshThread, it shows the fragment's userFlowerData as read when it runs, not
 * when it was posted.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

class DelayedUpdateTask implements Runnable {

	final DelayedRefreshThread thread;

	DelayedUpdateTask(DelayedRefreshThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.fragment.showUserFlower(thread.fragment.userFlowerData);
	}
}
