/*
 * Long-click handler that sorts list positions into headers, folder rows and resource rows by
 * subtracting the header count.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ResourceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ResourceHomeFragment fragment;

    ResourceItemLongClickListener(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning false for header rows leaves the long click unconsumed.
        if (position < fragment.listView.getHeaderViewsCount()) {
            return false;
        } else {
            // Folders fill the first rows after the headers. For example, with 1 header and 3
            // folders, positions 1 to 3 open folder sorting with request code 2, and position 4
            // opens the slide menu.
            if (position - fragment.listView.getHeaderViewsCount() < fragment.folders.size()) {
                Intent intent = new Intent(fragment.activity, FolderSortFragment.class);
                fragment.startForResult(intent, 2);
            } else {
                // The raw position, headers included, is passed to setSlidePosition.
                fragment.listView.setSlidePosition(position);
                fragment.listView.openSlide();
            }
            return true;
        }
    }
}
