/*
 * Fills the subcategory list from a VideoCataLoader run. The adapter is cleared before loading,
 * each parsed RssCataInfo is added as it arrives, and at the end the list redraws and the waiting
 * view is hidden.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.fanzhou.task.TaskCallback2;

class CataLoadTask extends TaskCallback2 {
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.CataPage page;
	
	CataLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.CataPage page) {
		this.activity = activity;
		this.page = page;
	}
	@Override
	public void onPreExecute() {
		activity.cataAdapter.clear();
	}
	@Override
	public void onUpdateProgress(Object item) {
		// Updates are skipped once releasePage has marked the page cancelled, so a late result
		// cannot fill a page that was dropped.
		if(!page.cancelled){
			RssCataInfo cata = (RssCataInfo)item;
			activity.cataAdapter.add(cata);
		}
	}
	@Override
	public void onPostExecute(Object result) {
		if(!page.cancelled){
			activity.cataAdapter.notifyDataSetChanged();
			if(page.loadingWait != null){
				page.loadingWait.setVisibility(View.GONE);
			}
		}
	}
}
