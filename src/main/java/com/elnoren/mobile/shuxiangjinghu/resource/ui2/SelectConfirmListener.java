/*
 * Positive-button handler for the single-select confirmation: it closes the dialog, then toggles
 * selection for the view and position saved when the dialog was built.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;
import android.view.View;

class SelectConfirmListener implements DialogInterface.OnClickListener {

	final View view;
	final int position;
	final ResourceItemClickListener outer;
	
	SelectConfirmListener(ResourceItemClickListener outer, View view, int position) {
		this.outer = outer;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outer.fragment.adapter.toggleSelection(view, position);
	}

}
