/*
 * Opens the readers search screen when the search bar is clicked, copying the fragment's arguments
 * (notice, read flag, keyword) into the intent's extras; with no arguments the screen opens
 * without extras.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReadersSearchClickListener implements View.OnClickListener {

    final NoticeReadersFragment fragment;

    ReadersSearchClickListener(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(fragment.getActivity(), NoticeReadersSearchActivity.class);
        Bundle args = fragment.getArguments();
        if (args != null) {
            it.putExtras(args);
        }
        fragment.startActivity(it);
    }

}
