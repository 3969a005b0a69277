/*
 * Reload handler for ClazzListFragment. It hides the reload view and fetches the class list again,
 * which shows the loading view.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final  ClazzListFragment fragment;

    RetryClickListener(ClazzListFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadClazzs();
    }
}
