/*
 * Handles the two entries of the fragment's add menu. Scan opens the QR scanner, and invitation
 * opens the invitation-code screen, sending users of type 0 through login first.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;

import com.fanzhou.AppConfig;

class ActionMenuCallback2 extends ActionMenuCallback {

    final SubscriptionFragment fragment;
    
    ActionMenuCallback2(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInvitationAction() {
        if(fragment.loginManager.getUserType() == 0) {
            // Request code 887 is matched in SubscriptionFragment.onActivityResult, which opens
            // the invitation-code screen when login returns RESULT_OK.
            Intent intent = new Intent(AppConfig.loginAction);
            intent.putExtra("animType", 2);
            fragment.getActivity().startActivityForResult(intent, 887);
        } else {
            fragment.openInvitationCode();
        }
    }
    
    @Override
    public void onScanAction() {
        fragment.openQrScanner();
    }
}
