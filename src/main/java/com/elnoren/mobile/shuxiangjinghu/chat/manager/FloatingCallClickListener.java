/*
 * Tapping the floating call view reopens the voice call screen and removes the overlay window.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.VoiceCallActivity;

class FloatingCallClickListener implements View.OnClickListener {
	final VoiceCallManager call;
	
	FloatingCallClickListener(VoiceCallManager call) {
		this.call = call;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(call.context, VoiceCallActivity.class);
        // NEW_TASK is needed because the call's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        call.context.startActivity(intent);
        call.windowManager.removeView(call.floatingView);
        // Cleared so that the view is not removed from the window manager a second time, which
        // would throw.
        call.floatingView = null;
	}
	
}
