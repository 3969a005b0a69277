/*
 * Popup item handler that dismisses the window when it is showing, then forwards onGroupAction to
 * TopicBodyView's actionListener if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupGroupActionListener implements View.OnClickListener {
		final TopicBodyView owner;
		final PopupWindow window;

        PopupGroupActionListener(TopicBodyView owner, PopupWindow window) {
        	this.owner = owner;
        	this.window = window;
        }
        
		public void onClick(View v) {
			if (window != null && window.isShowing()) {
				window.dismiss();
			}
			if (owner.actionListener != null) {
				owner.actionListener.onGroupAction();
			}
		}
    }
