/*
 * Ignores taps. ContactPersonAdapter2 sets it on every row's delete view, replacing any listener a
 * recycled row still carried.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final ContactPersonAdapter2 adapter;

	NoopClickListener(ContactPersonAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
