/*
 * Newspaper market screen built on SubscribeMarketBaseActivity: it sets its own title, hides the
 * right-hand view and supplies a pager adapter whose pages are newspaper list fragments.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.newspaper.ui.NPExpandableListFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.coverFlow.listener.CoverFlowListener;

import java.util.Objects;

public class NpSubscribeMarketActivity extends SubscribeMarketBaseActivity implements CoverFlowListener {
	
	/**
	 * Only delegates to the base class, which drives view setup through initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	@Override
	protected void initViews() {
		super.initViews();
		titleView.setText("报纸市场");
		rightView.setVisibility(View.GONE);
	}

	@Override
	public BasePagerAdapter<?> createPagerAdapter(FragmentManager fm) {
		return new NpMarketPagerAdapter(fm);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onDataLoaded(Object data) {

	}
	
	class NpMarketPagerAdapter extends BasePagerAdapter<Objects> {

		public NpMarketPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is created on every call; its URL goes under the key "requestUrl",
			// not "url" as in the other market pages.
			Fragment npFragment = new NPExpandableListFragmentActivity.NewspaperListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("requestUrl", ApiUrls.getNewspaperListUrl(2));
			npFragment.setArguments(bundle);
			return npFragment;
		}
		
	}
}
