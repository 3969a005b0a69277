/*
 * Background load for the note search list: it marks the fragment as loading, builds a mixed list
 * of folders and notes off the main thread, then fills the list on the main thread. The query
 * depends on fragment state: a keyword searches folders and notes, an open folder lists its
 * subfolders and notes, and the top level lists root folders filtered by openedState plus notes
 * without a folder. Notes found inside an open folder go to loadedNotes rather than the returned
 * list, which sends showResult down the remote-loading path.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 查询笔记
class NoteLoadTask2 extends AsyncTask<Void, Integer, List<Parcelable>> {
    // 笔记列表界面
    final NoteSearchFragment noteFragment;

    NoteLoadTask2(NoteSearchFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    protected void onPreExecute() {
        // The full-screen loading view appears only on a first load; when rows are already shown,
        // the old list stays visible.
        if (noteFragment.listItems.isEmpty()) {
            noteFragment.loadingView.setVisibility(View.VISIBLE);
        }
        // isLoading stays true until showResult clears it.
        noteFragment.isLoading = true;
    }

    @Override
    protected List<Parcelable> doInBackground(Void... params) {
        // 查询
        return queryNotes(params);
    }

    @Override
    protected void onPostExecute(List<Parcelable> result) {
        showResult(result);
    }

    // 查询笔记
    protected List<Parcelable> queryNotes(Void[] params) {
        // 排序
        Collections.sort(noteFragment.bookManager.getAllNoteBooks());
        List<NoteBook> books;
        List<Note> notes;
        // 有搜索关键词
        if (noteFragment.keyword != null) {
            books = noteFragment.queryNoteBooks(noteFragment.keyword);// 搜索文件夹
            notes = noteFragment.queryNotes(noteFragment.keyword);// 搜索笔记
        } else {
            // 非最外层笔记
            if (noteFragment.currentBook != null) {
                books = noteFragment.bookManager.getNoteBooksWithCount(noteFragment.currentBook.getCid());// 子文件夹列表
                notes = noteFragment.noteManager.getNotesByNotebook(noteFragment.currentBook.getCid());// 笔记列表
            } else {
                books = noteFragment.bookManager.getRootBooks();// 根文件夹
                // openedState -1 keeps every root folder; otherwise positive states are collapsed
                // to 1 before comparing, so with openedState 1 a folder at state 3 is kept and one
                // at 0 is removed.
                if (noteFragment.openedState != -1 && books != null) {
                    // The loop runs from the end so that removing index i does not shift the
                    // folders still to be checked.
                    for (int i = books.size() - 1; i >= 0; i--) {
                        NoteBook nb = books.get(i);
                        int opened = nb.getOpenedState();
                        if (opened > 0) {
                            opened = 1;
                        }
                        if (opened != noteFragment.openedState) {
                            books.remove(i);
                        }
                    }
                }
                // 最外层加载笔记
                if (noteFragment.openedState <= 0) {
                    // Notes without a folder appear only when openedState is 0 or below, including
                    // -1; a positive filter shows folders only.
                    notes = noteFragment.noteManager.getNotesWithoutNotebook();// 根笔记
                } else {
                    notes = new ArrayList<Note>();
                }
            }
        }
        // Folders always come before notes in the returned list.
        List<Parcelable> list = new ArrayList<Parcelable>();
        if (books != null) {
            list.addAll(books);
        }
        // 文件夹内的笔记放到loadedNotes
        if (noteFragment.currentBook != null && notes != null && !notes.isEmpty()) {
            // Inside a folder with at least one note, loadedNotes is refilled and the notes are
            // left out of the returned list, which then holds only subfolders.
            noteFragment.loadedNotes.clear();
            if (notes != null) {
                noteFragment.loadedNotes.addAll(notes);
            }
        } else {
            // Otherwise, including an open folder with no notes, the notes go straight after the
            // folders.
            if (notes != null) {
                list.addAll(notes);// 笔记列表
            }
        }
        return list;
    }

    // 将lastResult放到listItems, 或加载远程笔记, 并更新UI
    protected void showResult(List<Parcelable> lastResult) {
        // All UI updates are skipped once the host activity has finished, so a late result touches
        // no views.
        if (!ErrorUtils.isActivityFinished(noteFragment.activity)) {
            noteFragment.isLoading = false;
            // Footer, pull-to-refresh and load-more state are all reset, and hasMoreData is set to
            // false, because this load returns the whole list at once.
            noteFragment.footerView.reset();// 恢复刷新状态
            if (noteFragment.listView.isRefreshing()) {
                noteFragment.listView.onRefreshComplete();
            }
            noteFragment.listView.setHasMoreData(false);
            noteFragment.listView.onLoadComplete();
            // 不用请求remote数据,直接更新列表
            if (noteFragment.loadedNotes == null || noteFragment.loadedNotes.isEmpty()) {
                // An empty loadedNotes means the result is final: it replaces listItems and the
                // empty view is updated.
                noteFragment.listItems.clear();
                noteFragment.listItems.addAll(lastResult);
                noteFragment.loadingView.setVisibility(View.GONE);
                noteFragment.updateEmptyView();// 空白的时候显示emptyView
            } else {
                // Otherwise only the folders are swapped in through replaceNoteBooks, and the
                // notes are fetched by loadRemoteNotes.
                noteFragment.replaceNoteBooks(lastResult);
                noteFragment.loadRemoteNotes();
            }
            // commitPendingChanges runs on both paths, before the adapter is notified.
            noteFragment.commitPendingChanges();
            noteFragment.adapter.notifyDataSetChanged();

            // The choice tip is shown only in multi-select mode with rows present; this method
            // never hides it.
            if (noteFragment.choiceMode && !noteFragment.listItems.isEmpty()) {
                noteFragment.titleBar.choiceTipView.setVisibility(View.VISIBLE);
            }
        }
    }
}
