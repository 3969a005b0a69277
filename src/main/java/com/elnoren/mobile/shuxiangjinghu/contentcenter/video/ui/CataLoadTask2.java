/*
 * Feeds categories from a background load into the fragment's category adapter. The adapter is
 * cleared before the load, each category is added as it arrives, and at the end the list is
 * refreshed and its spinner hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.fanzhou.task.TaskCallback2;

class CataLoadTask2 extends TaskCallback2 {
	final VideoCenterFragment owner;
	final VideoCenterFragment.SubListHolder subList;

	CataLoadTask2(VideoCenterFragment videoCenterFragment, VideoCenterFragment.SubListHolder subListHolder) {
		owner = videoCenterFragment;
		subList = subListHolder;
	}

	@Override
	public void onPreExecute() {
		owner.cataAdapter.clear();
	}

	@Override
	public void onUpdateProgress(Object result) {
		// Results that arrive after popView has released the holder are skipped.
		if (!this.subList.released) {
			owner.cataAdapter.add((RssCataInfo) result);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		if (!this.subList.released) {
			owner.cataAdapter.notifyDataSetChanged();
			if (this.subList.progressView != null) {
				this.subList.progressView.setVisibility(View.GONE);
			}
		}
	}
}
