/*
 * Main-thread step that shows a KeywordSearchTask's results, replacing the displayed list and
 * starting footer loading when the list is not empty. If the fragment's keyword changed while the
 * task ran, a new search starts so the list catches up with the latest input. The searching flag
 * is cleared even when the fragment is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.fanzhou.util.StringUtils;

import java.util.List;

class ResultDisplayRunnable implements Runnable {
	
	final KeywordSearchTask task;
	final List list;
	
	ResultDisplayRunnable(KeywordSearchTask task, List list) {
		this.task = task;
		this.list = list;
	}

	@Override
	public void run() {
		task.fragment.searching = false;
		if (!task.fragment.isFinishing()) {
			task.fragment.displayedResources.clear();
			task.fragment.displayedResources.addAll(list);
			task.fragment.adapter.notifyDataSetChanged();
			if (!task.fragment.displayedResources.isEmpty()) {
			    task.fragment.footerLoadView.setLoadEnable(true);
			    task.fragment.footerLoadView.startLoading();
			}
			if (!StringUtils.isEqual(task.keyword, task.fragment.searchKeyword)) {
				task.fragment.startSearch();
			}
		}
	}

}
