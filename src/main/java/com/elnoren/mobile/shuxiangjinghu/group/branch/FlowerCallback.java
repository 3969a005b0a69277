/*
 * Receives the result of a flower list load and forwards a count to the fragment for display.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;

import java.util.List;

class FlowerCallback implements FlowerManager.FlowerListCallback {

	final GroupListFragment fragment;

	FlowerCallback(GroupListFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onFlowerLoadFailed(String message) {
		if (StringUtils.isEmpty(message)) {
		}
	}

	@Override
	public void onFlowersLoaded(List<UserFlower> userFlowers) {
		// A null or empty list leaves the display untouched; when several flowers arrive, only the
		// count of element 0 is shown.
		if (userFlowers != null && !userFlowers.isEmpty()) {
			fragment.showUserFlower(userFlowers.get(0).getCount());
		}
	}


}
