/*
 * Clicking the error view reloads the fragment's resources through the owner held by the
 * DataLoadListener that attached this listener.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class RetryClickListener implements View.OnClickListener{

    final DataLoadListener listener;

	RetryClickListener(DataLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.owner.reloadResources();
	}
}
