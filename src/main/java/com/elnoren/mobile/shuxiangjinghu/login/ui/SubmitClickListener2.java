/*
 * On click, runs prepareSubmit on the fragment and then BaseUserFragment.onSubmitComplete.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class SubmitClickListener2 implements android.view.View.OnClickListener {
    final BaseUserFragment fragment;

    SubmitClickListener2(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.prepareSubmit();
        // Runs only after prepareSubmit has returned.
        BaseUserFragment.onSubmitComplete(fragment);
    }
}
