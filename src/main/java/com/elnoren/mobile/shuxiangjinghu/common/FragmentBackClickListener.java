/*
 * Click listener that BaseDataListFragment sets on its title bar's left button; each click calls
 * the fragment's goBack.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener{

    final BaseDataListFragment fragment;

    FragmentBackClickListener(BaseDataListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
