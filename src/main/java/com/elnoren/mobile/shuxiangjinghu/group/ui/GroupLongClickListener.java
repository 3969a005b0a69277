/*
 * Long-press handler for the group list. Header rows are ignored. A folder row opens
 * FolderSortFragment with the current folders for a result. Any other row opens slide actions for
 * that position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupListFragment3 fragment;

    GroupLongClickListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position < fragment.listView.getHeaderViewsCount()) {
            return false;
        }

        // After the headers, folders occupy the first rows. Example: with 1 header and 2 folders,
        // list positions 1 and 2 are folders.
        if (!fragment.folders.isEmpty() && position - fragment.listView.getHeaderViewsCount() < fragment.folders.size()) {
            // 长按文件夹条目
            Intent intent = new Intent(fragment.activity, FolderSortFragment.class);
            intent.putParcelableArrayListExtra("folders", fragment.folders);
            fragment.startFragmentForResult(intent, 65284);
        } else {
            fragment.listView.setSlidePosition(position);
            fragment.listView.openSlide();
        }

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
