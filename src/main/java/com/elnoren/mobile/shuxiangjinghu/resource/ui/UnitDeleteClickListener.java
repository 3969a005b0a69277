/*
 * Click handler for a row's delete button. It reaches the owning popup through the adapter and
 * asks it to confirm deleting that row's unit.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;

class UnitDeleteClickListener implements View.OnClickListener{
	final InviteUnitPopup.UnitListAdapter adapter;
	final InviteUnit unit;

	UnitDeleteClickListener(InviteUnitPopup.UnitListAdapter adapter,InviteUnit unit){
		this.adapter = adapter;
		this.unit = unit;
	}

	@Override
	public void onClick(View v) {
		adapter.popup.confirmDelete(unit);
	}
};
