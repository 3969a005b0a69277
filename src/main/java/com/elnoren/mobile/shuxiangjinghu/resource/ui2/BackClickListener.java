/*
 * Closes the host activity of the folder shelf fragment when the bound view is clicked, which ends
 * the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final FolderShelfFragment fragment;

    BackClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
