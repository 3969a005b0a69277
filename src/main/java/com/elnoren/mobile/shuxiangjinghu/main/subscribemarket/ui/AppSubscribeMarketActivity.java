/*
 * Application market screen built on SubscribeMarketBaseActivity: initViews sets the title, hides
 * the right-hand view and reads the catalogue id, and the pager adapter turns that id into the
 * list URL for each page it creates.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.coverFlow.listener.CoverFlowListener;

import java.util.ArrayList;

public class AppSubscribeMarketActivity extends SubscribeMarketBaseActivity implements CoverFlowListener {

	private Context context;

	private String cataId;
	
	@Override
	protected void initViews() {
		super.initViews();
		// Kept so the inner adapter can pass an Android context to ApiUrls when building a page
		// URL.
		context = this;
		// getItem reads this value, so the catalogue id must be set here before the pager asks for
		// a page.
		cataId = getString(R.string.app_cataid_app);
		titleView.setText("应用市场");
		rightView.setVisibility(View.GONE);
	}
	
	@Override
	public BasePagerAdapter<?> createPagerAdapter(FragmentManager fm) {
		return new AppMarketPagerAdapter(fm);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onDataLoaded(Object data) {
		
	}
	
	/**
	 * Each page is a SubscribeMarketFragment configured through its arguments Bundle rather than
	 * through setters.
	 */
	class AppMarketPagerAdapter extends BasePagerAdapter<SubscribeMarketFragment> {
		private ArrayList<SubscribeMarketFragment> fragmentList;
		
		public AppMarketPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentList = new ArrayList<SubscribeMarketFragment>();
		}

		@Override
		public Fragment getItem(int position) {
			SubscribeMarketFragment subscribeMarketFragment = new SubscribeMarketFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("animType", 2);
			// The resource URL is built from the catalogue id read in initViews.
			bundle.putString("url", ApiUrls.getCataResourceUrl(context, cataId));
			bundle.putInt("resType", 15);
			bundle.putInt("isCata", 0);
			subscribeMarketFragment.setArguments(bundle);
			// Each new fragment is inserted at index 0, so the latest created page is always first
			// in this list.
			fragmentList.add(0, subscribeMarketFragment);
			return subscribeMarketFragment;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
