/*
 * Click handler that closes the activity hosting PersonDynamicFragment by calling finish on it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final PersonDynamicFragment owner;

    FinishOnClickListener(PersonDynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
