/*
 * Routes action-menu taps on the unit homepage to invite-code entry, the scanner, folder creation,
 * the photo page or the app market. Each handler reads UnitHomepageFragment fields directly. That
 * fragment's activity must therefore be set before a menu tap arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.ActionMenuCallback;
import com.elnoren.mobile.shuxiangjinghu.resource.market.MarketFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.fanzhou.AppConfig;

class ResourceMenuActions extends ActionMenuCallback {
	final UnitHomepageFragment fragment;

	ResourceMenuActions(UnitHomepageFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public void onInviteCodeClick() {
		LoginManager loginManager = LoginManager.getInstance(fragment.activity);
		int isLogin = loginManager.getLoginState();
		// Login state 0 opens the login screen with animType 2, for a result. Any other state goes
		// straight to invite-code entry.
		if (isLogin == 0) {
			Intent intent = new Intent(AppConfig.LOGIN_ACTION);
	        intent.putExtra("animType", 2);
	        fragment.getActivity().startActivityForResult(intent, 887);
		} else {
			UnitHomepageFragment.startInvitationCode(fragment.activity, 0);
		}
	}

	@Override
	public void onScanClick() {
        fragment.openScanner();
	}

	@Override
	public void onCreateFolderClick() {
		// When an account service exists and loginIfNeeded returns true, the tap stops here.
		// Otherwise, including when accountService is null, CreateFolderActivity opens.
		if( fragment.accountService != null
				&& fragment.accountService.loginIfNeeded(
						fragment.activity,
						992,
						0) ) {
			return;
		}
		
		Intent intent = new Intent(fragment.getActivity(),
				CreateFolderActivity.class);
		fragment.startActivity(intent);
	}

	@Override
	public void onPhotoClick() {
        fragment.openPhotoPage();
	}

	@Override
	public void onAppMarketClick() {
		// Without a host to show it in, the tap does nothing.
		if (fragment.fragmentHost != null) {
			// The market URL is built with 0L and the title is taken from resources. The new
			// fragment is then pushed onto the host's stack.
			MarketFragment marketFragment = MarketFragment.newInstance(
					ApiUrls.getAppMarketUrl(fragment.activity, 0L),
					fragment.activity.getResources().getString(
							R.string.app_market_title));
			fragment.fragmentHost.pushFragment(marketFragment);
		}
	}

}
