/*
 * Long-press handler for the note group list: header rows are ignored, folder rows open the folder
 * sorting screen with the current folders, and any other row opens its slide actions.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.ui.FolderSortFragment;

class NoteFolderLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupListFragment2 fragment;

    NoteFolderLongClickListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.listView.getHeaderViewsCount()) {// 顶栏
            return false;
        }
        // Folders sit right after the headers. With 1 header and 3 folders, position 0 returns
        // false, positions 1 to 3 open sorting, and position 4 opens the slide.
        if (!fragment.folders.isEmpty()
                && position - fragment.listView.getHeaderViewsCount() < fragment.folders.size()) {// 文件夹
            Intent intent = new Intent(fragment.activity, FolderSortFragment.class);
            intent.putParcelableArrayListExtra("folders", fragment.folders);
            fragment.startForResult(intent, 65284);
        } else {
            fragment.listView.setSlidePosition(position);
            fragment.listView.openSlide();
        }
        return true;
    }

}
