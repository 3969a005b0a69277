/*
 * Selection callback for a ChapterDownloadPage that adds and removes ChildrenBean items in the
 * page's selectedItems and refreshes its summary and buttons after each change. Whether an item
 * may be added depends on the page's mode field.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.ChapterSelectionApi;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.fanzhou.util.ToastUtils;

class ChapterSelectListener implements ChapterSelectionApi.SelectionListener {
    final ChapterDownloadPage owner;

    ChapterSelectListener(ChapterDownloadPage owner) {
        this.owner = owner;
    }

    @Override
    public void addItem(ChildrenBean item) {
        // In mode 0 an item without a non-empty download URL, or already downloaded, is refused
        // with a toast; any other mode adds it unchecked. Example: mode 0 with an empty URL shows
        // the toast, mode 1 adds.
        if (this.owner.mode == 0 && (item.getDownUrl() == null || item.isDownload() || TextUtils.isEmpty(item.getDownUrl()))) {
            ToastUtils.showText(this.owner.activity, "此章节暂不可下载!");
        } else {
            this.owner.selectedItems.add(item);
            this.owner.refreshSummary();
            this.owner.refreshButtons();
        }
    }

    @Override
    public void removeItem(ChildrenBean item) {
        this.owner.selectedItems.remove(item);
        this.owner.refreshSummary();
        this.owner.refreshButtons();
    }

    @Override
    public boolean isSelected(ChildrenBean item) {
        return this.owner.selectedItems.contains(item);
    }

    @Override
    public void addItemIfAllowed(ChildrenBean item) {
        // Mode 0 always refuses, mode 1 always adds, and any other mode does nothing.
        if (this.owner.mode == 0) {
            ToastUtils.showText(this.owner.activity, "此章节暂不可下载!");
        } else if (this.owner.mode == 1) {
            this.owner.selectedItems.add(item);
            this.owner.refreshSummary();
            this.owner.refreshButtons();
        }
    }
}
