package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;
import android.widget.AdapterView;

class CataClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterVideoActivity activity;
	
	CataClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Position indexes cataList directly. selectedCata must be set before createChannelPage,
		// and later paging uses its id.
		activity.selectedCata = activity.cataList.get(arg2);//记录了点进去的二级分类
		ContentCenterVideoActivity.CataPage page = activity.createChannelPage();
		activity.openChildPage(page);
	}
}
