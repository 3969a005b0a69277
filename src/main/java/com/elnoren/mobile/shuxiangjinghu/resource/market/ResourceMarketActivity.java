/*
 * Opens the market at its top level: it builds the folder URL for id 0 and shows a MarketFragment
 * with that URL and the market title in the container layout.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;

public class ResourceMarketActivity extends FragmentHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		FragmentManager fm = getSupportFragmentManager();
		String url = ApiUrls.getFolderUrl(this, 0L);
		MarketFragment fragment = MarketFragment.newInstance(url, getResources()
				.getString(R.string.app_market_title));
		fm.beginTransaction().replace(R.id.container, fragment).commit();
	}
}
