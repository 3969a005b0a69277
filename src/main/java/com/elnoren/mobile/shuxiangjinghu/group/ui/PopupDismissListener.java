package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
		final TopicBodyView owner;
		
        PopupDismissListener(TopicBodyView owner) {
        	this.owner = owner;
        }
        
		/**
		 * Hides the overlay whenever the popup closes, whatever closed it.
		 */
		public void onDismiss() {
			owner.overlayView.setVisibility(View.GONE);
		}
    }
