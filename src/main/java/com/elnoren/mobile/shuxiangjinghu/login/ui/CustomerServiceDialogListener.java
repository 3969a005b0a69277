/*
 * Dialog button listener that opens the customer service web chat from the fragment's activity.
 * The chat is titled with the fragment's customer service string and points at the shared service
 * URL.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.R;

class CustomerServiceDialogListener implements DialogInterface.OnClickListener {
    final PersonProfileFragment owner;

    CustomerServiceDialogListener(PersonProfileFragment personProfileFragment) {
        this.owner = personProfileFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Needs the fragment attached, since both getActivity and getString depend on its host.
        AphoneSession.getInstance().openWebChat(owner.getActivity(), owner.getString(R.string.persioninfo_CustomerService),
                2, ApiEndpoints.getServiceUrl());
    }
}
