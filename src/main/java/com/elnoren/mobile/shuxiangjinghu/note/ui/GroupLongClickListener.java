/*
 * Opens GroupListInNoteSortCoverActivity for sorting on a long press of any row, since position
 * and id are ignored. The fragment's dirGroups is passed as both rootDirGroups and mGroups, with
 * an empty folder list and a null recommendGroups. The result returns to the fragment's activity
 * under REQUEST_SORT_COVER.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

//长按小组时使用
class GroupLongClickListener implements AdapterView.OnItemLongClickListener {

    final NoteGroupListFragment fragment;

    GroupLongClickListener(NoteGroupListFragment noteGroupListFragment) {
        super();
        this.fragment = noteGroupListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), GroupListInNoteSortCoverActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("rootDirGroups", fragment.dirGroups);
        bundle.putSerializable("mFolders", new ArrayList<>());
        bundle.putSerializable("recommendGroups",null);
        bundle.putSerializable("mGroups",fragment.dirGroups);
        intent.putExtras(bundle);
        // The REQUEST_SORT_COVER result causes fetchGroupList to reload.
        fragment.getActivity().startActivityForResult(intent, NoteGroupListFragment.REQUEST_SORT_COVER);

        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
