/*
 * Click handler in the image delete menu. It closes the popup if it is showing, removes the image
 * at the stored index, then updates the count, the grid and the send button.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

class RemoveImageClickListener2 implements View.OnClickListener {
	final CreateHomeWorkActivity activity;
	final PopupWindow window;
	final int index;

	RemoveImageClickListener2(CreateHomeWorkActivity activity, PopupWindow window, int index) {
		this.activity = activity;
		this.window = window;
		this.index = index;
	}

	public void onClick(View v) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		activity.images.remove(this.index);
		// imageCount is static, so it is shared by every instance of the activity; this decrement
		// keeps it matched to the removal above.
		CreateHomeWorkActivity.imageCount--;
		activity.imageGridView.notifyDataChanged();
		activity.updateSendButton();
	}
}
