package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookItem;
import com.elnoren.mobile.shuxiangjinghu.note.widget.ShareNoteItemView;

import java.util.List;

/**
 * Rows of a shared note list: the subfolders (NoteBookItem, without edit and menu) and then the
 * notes (ShareNoteItemView); taps on a note go to the item listener.
 */
public class ShareNoteListAdapter extends BaseAdapter {
    private static final int TYPE_NOTEBOOK = 0;
    private static final int TYPE_NOTE = 1;

    private final Context context;
    private List<Parcelable> data;
    private ContentItemListener itemListener;
    private boolean inNoteBook;

    public ShareNoteListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Parcelable> data) {
        this.data = data;
    }

    public void setItemListener(ContentItemListener listener) {
        this.itemListener = listener;
    }

    /** Inside a notebook the rows do not repeat the notebook name. */
    public void setInNoteBook(boolean inNoteBook) {
        this.inNoteBook = inNoteBook;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Parcelable getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof NoteBook ? TYPE_NOTEBOOK : TYPE_NOTE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Parcelable item = getItem(position);
        if (item instanceof NoteBook) {
            NoteBookItem bookItem = convertView instanceof NoteBookItem
                    ? (NoteBookItem) convertView : new NoteBookItem(context);
            bookItem.checkBox.setVisibility(View.GONE);
            bookItem.setSearchMode(true);
            bookItem.setShowEditAndDelete(false);
            bookItem.setNoteBook((NoteBook) item);
            return bookItem;
        }
        ShareNoteItemView noteView = convertView instanceof ShareNoteItemView
                ? (ShareNoteItemView) convertView : new ShareNoteItemView(context);
        noteView.setFromNoteBook(inNoteBook);
        noteView.setContentItemListener(itemListener);
        noteView.setNoteInfo((NoteInfo) item);
        return noteView;
    }
}
