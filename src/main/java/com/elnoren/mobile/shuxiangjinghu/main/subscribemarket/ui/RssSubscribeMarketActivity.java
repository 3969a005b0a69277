/*
 * RSS reading market screen built on SubscribeMarketBaseActivity: it sets its title, hides the
 * right-hand view and supplies a pager adapter whose pages are SubscribeMarketFragment instances
 * pointed at the RSS market URL.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.coverFlow.listener.CoverFlowListener;

import java.util.Objects;

public class RssSubscribeMarketActivity extends SubscribeMarketBaseActivity implements CoverFlowListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only delegates to the base class.
		super.onCreate(savedInstanceState);
	}

		
	@Override
	protected void initViews() {
		super.initViews();
		titleView.setText("网络阅读市场");
		rightView.setVisibility(View.GONE);
	}

	@Override
	public BasePagerAdapter<?> createPagerAdapter(FragmentManager fm) {
		return new RssMarketPagerAdapter(fm);
	}
	
	class RssMarketPagerAdapter extends BasePagerAdapter<Objects> {

		public RssMarketPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Unlike the app market, no "isCata" argument is put in the Bundle; only animType, url
			// and resType 5 are set.
			SubscribeMarketFragment subscribeMarketFragment = new SubscribeMarketFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("animType", 2);
			bundle.putString("url", ApiUrls.getRssMarketUrl());
			bundle.putInt("resType", 5);
			subscribeMarketFragment.setArguments(bundle);
			return subscribeMarketFragment;
		}
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onDataLoaded(Object data) {
		
	}
}
