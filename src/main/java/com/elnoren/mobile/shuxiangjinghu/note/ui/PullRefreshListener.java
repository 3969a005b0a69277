/*
 * Pull-to-refresh handler for the note search list: it asks the note sync manager to schedule a
 * sync with the flag true.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.fanzhou.widget.PullToRefreshListView;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    PullRefreshListener(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is not stopped here; in the shown code, NoteLoadTask2.showResult
        // is where onRefreshComplete is called.
        NoteSyncManager.getInstance(noteFragment.getActivity()).scheduleSync(true);
        if (noteFragment.currentBook == null && TextUtils.isEmpty(noteFragment.keyword)) {
        }
    }
}
