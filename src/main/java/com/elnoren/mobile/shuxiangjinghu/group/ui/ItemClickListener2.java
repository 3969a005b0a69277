/*
 * Row click handler that hands its bound user to the adapter's listener, which it reads at click
 * time, and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;

class ItemClickListener2 implements View.OnClickListener {
	final PraiseUserAdapter2 adapter;
	final PraiseUser user;

	ItemClickListener2(PraiseUserAdapter2 praiseUserAdapter2, PraiseUser praiseUser) {
		this.adapter = praiseUserAdapter2;
		this.user = praiseUser;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onItemClick(this.user);
		}
	}
}
