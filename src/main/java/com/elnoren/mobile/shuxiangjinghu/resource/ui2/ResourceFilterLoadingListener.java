/*
 * Background loading step that reads the logged-in user's locally stored resources and keeps only
 * those the selector fragment supports. Each resource needs a catalog id in supportList; in select
 * mode, one with catalog id 100000019 must also pass the suffix filter against supportExpNameList.
 * The kept list becomes the loader result with status 1.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class ResourceFilterLoadingListener implements DataLoader.OnLoadingListener {

	final Context context;
	final ResourceSelectorFragment.SearchLoaderCallbacks parentLoader;
	
	ResourceFilterLoadingListener(ResourceSelectorFragment.SearchLoaderCallbacks parentLoader, Context context) {
		this.parentLoader = parentLoader;
		this.context = context;
	}
	
	@Override
	public void onLoadingInBackground(DataLoader loader, Result result) {
		UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
		List<Resource> oldResources = ResourceDao2.getInstance(context)
				.queryResources(userInfo.getId(), userInfo.getUnitId());
		List<Resource> newResources = new ArrayList<Resource>();
		boolean isOk;
		for (Resource resource : oldResources) {
			isOk = ResourceUtils2.containsString(resource.getCataid(), parentLoader.fragment.supportList);
			// The suffix check runs only after the catalog check passed, so it can only remove
			// items, never add them.
			if (parentLoader.fragment.isSelectMode() && StringUtils.isEqual(resource.getCataid(), "100000019")
					&& isOk) {
				isOk = ResourceUtils2.matchesSuffixFilter(resource, parentLoader.fragment.supportExpNameList);
			}
			if (isOk)
				newResources.add(resource);
		}
		result.setData(newResources);
		// Only the source list is cleared; the kept resources live on in the separate newResources
		// list.
		oldResources.clear();
		result.setStatus(1);
	}
}
