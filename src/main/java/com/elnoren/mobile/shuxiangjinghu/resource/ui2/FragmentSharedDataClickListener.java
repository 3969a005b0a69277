/*
 * Opens the tapped user's bookshelf by starting ContainerFragmentActivity with the
 * BookshelfFragment class name and a "data" bundle holding that user's uid and name.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;

class FragmentSharedDataClickListener implements ResourceListAdapter.SharedDataClickListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentSharedDataClickListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedDataClicked(SharedData sharedData) {
        Intent intent = new Intent(fragment.activity, ContainerFragmentActivity.class);
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle bundle = new Bundle();
        // The uid is stored as a string, so uid 42 goes in as "42" and readers must use getString.
        bundle.putString("uid", "" + sharedData.getUid());
        bundle.putString("name", sharedData.getUname());
        intent.putExtra("data", bundle);
        fragment.activity.startActivity(intent);
    }
}
