/*
 * Opens the group sort screen on a long press of any item, passing root groups, folders, market
 * groups and all groups in one bundle.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class NoteSortLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupListFragment2 fragment;

    NoteSortLongClickListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                GroupListInNoteSortCoverActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("rootDirGroups", fragment.rootGroups);
        bundle.putSerializable("mFolders", fragment.folders);
        bundle.putSerializable("recommendGroups", fragment.marketGroups);
        bundle.putSerializable("mGroups", fragment.allGroups);
        intent.putExtras(bundle);
        // Started from the activity with request code 65285, so the result arrives in the
        // activity's onActivityResult rather than the fragment's.
        fragment.getActivity().startActivityForResult(intent, 65285);
        return true;
    }
}
