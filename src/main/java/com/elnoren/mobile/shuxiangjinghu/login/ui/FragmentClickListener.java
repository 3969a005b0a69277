/*
 * Routes a view click to BaseUserFragment.onConfirmClick for the held fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class FragmentClickListener implements android.view.View.OnClickListener {
    final BaseUserFragment fragment;

    FragmentClickListener(BaseUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The static helper takes the fragment explicitly; the clicked view is ignored.
        BaseUserFragment.onConfirmClick(fragment);
    }
}
