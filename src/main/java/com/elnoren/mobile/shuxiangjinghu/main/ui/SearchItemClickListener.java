/*
 * Dispatches a click in the search result list to the matching open method on MineSearchFragment,
 * chosen by the runtime type of the clicked item.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * 搜索项点击监听器
 * 处理搜索结果中各类型项的点击事件
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final MineSearchFragment fragment;

    SearchItemClickListener(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter by position. The checks run in order and the first
        // instanceof that matches wins; an item of any other type does nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Resource) {
            fragment.openResource((Resource) item);
        } else if (item instanceof Group) {
            fragment.openGroup((Group) item);
        } else if (item instanceof NoteBook) {
            fragment.openNoteBook((NoteBook) item);
        } else if (item instanceof Note) {
            fragment.openNote((Note) item);
        } else if (item instanceof ContactPersonInfo) {
            fragment.openContact((ContactPersonInfo) item);
        }
    }
}
