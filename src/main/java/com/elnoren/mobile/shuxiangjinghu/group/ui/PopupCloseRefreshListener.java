/*
 * Popup item handler that dismisses the window if it is showing, then always calls
 * TopicBodyView.refreshAfterClose, even when the window is null or already closed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseRefreshListener implements View.OnClickListener {
		final TopicBodyView owner;
		final PopupWindow window;

        PopupCloseRefreshListener(TopicBodyView owner, PopupWindow window) {
        	this.owner = owner;
        	this.window = window;
        }
        
		public void onClick(View v) {
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
			TopicBodyView.refreshAfterClose(owner);
		}
    }
