/*
 * Main-thread step posted by KeywordSearchTask that restarts the fragment's search unless the
 * fragment is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

class ReloadRunnable implements Runnable {
	
	final KeywordSearchTask task;
	
	ReloadRunnable(KeywordSearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.fragment.isFinishing()) {
			task.fragment.startSearch();
		}
	}

}
