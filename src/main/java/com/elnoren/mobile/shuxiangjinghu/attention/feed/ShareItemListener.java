/*
 * Set on SharedDataAdapter by AttentionFragment.initAdapter. When a data item is clicked, it
 * builds an intent with the item's user id and user name and hands it to the fragment's
 * openActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;

class ShareItemListener implements SharedDataAdapter.OnDataClickListener {

    final AttentionFragment fragment;

    ShareItemListener(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataClick(SharedData data) {
        Intent intent = new Intent(fragment.activity, BookshelfFragment.class);
        // Concatenating with the empty string stores the uid extra as a String, whatever type
        // getUid returns.
        intent.putExtra("uid", "" + data.getUid());
        intent.putExtra("name", data.getUname());
        fragment.openActivity(intent);
    }

}
