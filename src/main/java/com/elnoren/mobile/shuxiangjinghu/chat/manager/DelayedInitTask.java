/*
 * Background task that waits three seconds off the main thread and then asks the owning
 * CmdMessageManager to initialise its data for a fixed id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

class DelayedInitTask extends AsyncTask<Void, Void, Void> {
	final CmdMessageManager owner;
	
	DelayedInitTask(CmdMessageManager owner) {
		this.owner = owner;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		SystemClock.sleep(3000);
        owner.initDataAsync("22184457");
		return null;
	}
	
}
