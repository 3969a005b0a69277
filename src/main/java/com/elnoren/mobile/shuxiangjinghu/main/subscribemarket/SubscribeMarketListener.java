/*
 * Base listener whose two callbacks have empty bodies, so a subclass overrides only the
 * notifications it needs.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

public class SubscribeMarketListener {
	public void notifyResourceChanged(IResourceInfo resource) {};
	
	public void notifyUpdate() {};
}
