/*
 * Click handler for the custom left icon; it forwards the option string captured when the icon was
 * configured to the web client's executeOption.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;

class LeftIconClickListener implements View.OnClickListener {
    final LeftButtonProtocol owner;
    final String option;

    LeftIconClickListener(LeftButtonProtocol owner, String option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        owner.webClient.executeOption(option);
    }
}
