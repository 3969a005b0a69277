/*
 * Posted by PopupAnimationListener when its animation ends; it dismisses the fragment's menu
 * popup, reached through owner.owner.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class DismissPopupRunnable implements Runnable{
	
	final PopupAnimationListener owner;
	
	DismissPopupRunnable(PopupAnimationListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.menuPopup.dismiss();
	}
	
}
