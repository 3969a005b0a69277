package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.main.ui.MySubDataSearchActivity;

class SearchClickListener implements View.OnClickListener {
    final FolderShelfFragment fragment;

    SearchClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intentSearch = new Intent(fragment.getActivity(), MySubDataSearchActivity.class);
        // Only the folder with cfid BOOKMARK_FOLDER_ID passes its id as "folderId". Others open
        // search with no args. The result goes to the host activity under request code 65520, not
        // to this fragment.
        if (fragment.folderInfo.getCfid() == FolderShelfFragment.BOOKMARK_FOLDER_ID) {
            Bundle args = new Bundle();
            args.putLong("folderId", FolderShelfFragment.BOOKMARK_FOLDER_ID);
            intentSearch.putExtra("args", args);
        }
        fragment.getActivity().startActivityForResult(intentSearch, 65520);
    }
}
