/*
 * Receives the binding result for a SubscriptionSearchFragment and stores the service's local
 * binder on it, so the fragment can reach the cloud service.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;

class CloudServiceConnection2 implements ServiceConnection{

	final SubscriptionSearchFragment fragment;
	
	CloudServiceConnection2(SubscriptionSearchFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast assumes the bound service returns its LocalBinder, and fragment.cloudBinder
		// stays null until this runs.
		fragment.cloudBinder = (ResourceCloudService.LocalBinder) binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
