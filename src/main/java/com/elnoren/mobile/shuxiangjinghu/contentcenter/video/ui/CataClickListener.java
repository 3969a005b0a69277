/*
 * Handles a tap on a subcategory row by recording the tapped item, building its channel page and
 * pushing that page.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;
import android.widget.AdapterView;

class CataClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterVideoActivity activity;
	
	CataClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This must be set first, because createChannelPage reads its name for the page title and
		// VideoPageLoader puts its id into the page URL.
		activity.selectedCata = activity.cataList.get(position);//记录了点进去的二级分类
		ContentCenterVideoActivity.CataPage page = activity.createChannelPage();
		activity.openChildPage(page);
	}
}
