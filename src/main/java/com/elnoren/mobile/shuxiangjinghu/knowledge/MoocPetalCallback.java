/*
 * Handles the result of the member add started by CourseNavigator.addMoocMember. On success it
 * asks the same binder to refresh the petal for the current Fanya user; a failure does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.knowledge;

import android.app.Activity;

import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;

class MoocPetalCallback implements FlowerPetalBinder.MoocActionListener {

	final CourseNavigator navigator;
	final FlowerPetalBinder presenter;
	final ViewMoocPetal petal;
	final Activity activity;
	
	MoocPetalCallback(CourseNavigator navigator, FlowerPetalBinder presenter,
			ViewMoocPetal petal, Activity activity) {
		this.navigator = navigator;
		this.presenter = presenter;
		this.petal = petal;
		this.activity = activity;
	}

	@Override
	public void onJoinSuccess() {
		presenter.refreshPetal(petal, FanyaUserHelper.getUserId(activity), false);
	}

	@Override
	public void onJoinFailure(String errorMessage) {
	}
}
