/*
 * Popup dismiss callback with two modes chosen by the constructor: when built with a TopicBodyView
 * it hides that view's overlayView; when built with a NoteSelectorClickListener it resets the
 * right-hand icon of that listener's activity title.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
		final TopicBodyView owner;
		final NoteSelectorClickListener listener;
		
        PopupDismissListener(TopicBodyView owner) {
        	this.owner = owner;
        	this.listener = null;
        }

    PopupDismissListener(NoteSelectorClickListener noteSelectorClickListener) {
        this.owner = null;
        this.listener = noteSelectorClickListener;
    }
        
		public void onDismiss() {
			if (owner != null) {
			owner.overlayView.setVisibility(View.GONE);
			} else {
        // Puts the down-arrow icon on the right of titleText; passing 0 for left, top and bottom
        // leaves those sides with no drawable.
        this.listener.activity.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
			}
		}
    }
