/*
 * Calls the resource fragment's refresh for whichever button was clicked, because which is
 * ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class RefreshClickListener implements DialogInterface.OnClickListener {

	final ResourceFragment host;

	RefreshClickListener(ResourceFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface v, int which) {
		host.refresh();
	}
}
