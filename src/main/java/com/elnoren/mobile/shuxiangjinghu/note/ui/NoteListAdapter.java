/*
 * List adapter that shows a mixed list of note books and notes, each bound to its own row view.
 * The caller fills it through setters (items, display and choice mode, checked selections,
 * listeners) and then calls notifyDataSetChanged. getView picks or recycles a row view by item
 * type and passes it to bindNoteBook or bindNote. Those methods read the shared choice-mode state
 * and forward row taps to a single NoteActionListener. In choice mode, a row's checkbox state
 * comes from matching its cid against the checked lists.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookItem;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通列表样式
 */
public class NoteListAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every note row inflated in
     * getView.
     */
    private LayoutInflater inflater;
    private NoteActionListener actionListener;
    /**
     * Mixed list: getView only binds NoteBook and Note entries, so any other Parcelable type gets
     * no binding.
     */
    private List<Parcelable> items;

    private Context context;
    private ContentItemListener infoListener;
    /**
     * When true, note books show a checkbox (unless displayMode is ExtraKeys.SOURCE_TYPE_32) and
     * notes skip their click handlers.
     */
    private boolean choiceMode;
    /**
     * Checked state is matched by cid, not by identity; setCheckedNotes may replace this list with
     * null, which counts as nothing checked.
     */
    private List<Note> checkedNotes = new ArrayList<Note>();
    private List<NoteBook> checkedBooks = new ArrayList<NoteBook>();

    /**
     * Only compared against ExtraKeys.SOURCE_TYPE_32 to decide whether note book checkboxes appear
     * in choice mode.
     */
    private int displayMode;

    /**
     * Passed to NoteItem.setNote on every note bind, so a change takes effect on the next refresh.
     */
    private boolean showSummary = false;

    private NoteBook currentBook;

    public NoteListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<Parcelable>();
    }

    public void setSummaryVisible(boolean visible) {
        showSummary = visible;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * notifyDataSetChanged.
     */
    public void setItems(List<Parcelable> list) {
        items = list;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setActionListener(NoteActionListener listener) {
        actionListener = listener;
    }

    public void setInfoListener(ContentItemListener listener) {
        infoListener = listener;
    }

    public void setCurrentBook(NoteBook book) {
        currentBook = book;
    }


    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * The list is read on each bind, so the caller can change it and refresh without calling this
     * again.
     */
    public void setCheckedNotes(List<Note> checkedNotes) {
        this.checkedNotes = checkedNotes;
    }

    public void setCheckedBooks(List<NoteBook> checkedBooks) {
        this.checkedBooks = checkedBooks;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids do not follow an item when the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows come in two view classes, so a recycled convertView is reused only when its class fits
     * the item; for any other item type, convertView is returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        View view = convertView;
        if (item instanceof NoteBook) { //笔记本
            // A recycled note row is not a NoteBookItem, so in that case a fresh NoteBookItem is
            // built instead of casting.
            final NoteBookItem itemView = (convertView == null || !(convertView instanceof NoteBookItem)) ? new NoteBookItem(context) : (NoteBookItem) convertView;
            view = itemView;
            final NoteBook noteBook = (NoteBook) item;
            bindNoteBook(itemView, noteBook);
        } else if (item instanceof Note) { //笔记的item
            NoteItem noteView;
            // Any recycled view that is not a NoteBookItem is taken to be a NoteItem and reused;
            // only null or note book rows cause a new inflate.
            if (convertView == null || convertView instanceof NoteBookItem) {
                view = inflater.inflate(R.layout.item_note, null);
            }
            noteView = (NoteItem) view;
            final Note note = (Note) item;
            bindNote(noteView, note);
        }
        return view;
    }

    /**
     * Every listener is set again on each bind because the row view may be recycled from another
     * note book; each listener captures this call's noteBook.
     */
    private void bindNoteBook(final NoteBookItem itemView, final NoteBook noteBook) {
        // Example: with choiceMode true and displayMode equal to SOURCE_TYPE_32, the checkbox is
        // hidden and selectArea gets no new listener.
        if (choiceMode && displayMode != ExtraKeys.SOURCE_TYPE_32) {
            itemView.checkBox.setVisibility(View.VISIBLE);
            itemView.checkBox.setChecked(isBookChecked(noteBook));
            itemView.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onBookSelect(noteBook);
                    }
                }
            });
        } else {
            itemView.checkBox.setVisibility(View.GONE);
        }
        // The data is bound before the click listeners are set, and the edit/delete visibility is
        // decided last.
        itemView.setNoteBook(noteBook);
        itemView.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookOpen(noteBook);
                }
            }
        });
        itemView.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookMenu(noteBook);
                }
            }
        });
        itemView.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookDelete(noteBook);
                }
            }
        });
        itemView.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onBookEdit(noteBook);
                }
            }
        });
        // A book whose name is exactly "共享" and that has an empty pcid has its edit and delete
        // buttons hidden; every other book shows them.
        if ("共享".equals(noteBook.getName()) && TextUtils.isEmpty(noteBook.getPcid())) {
            itemView.setShowEditAndDelete(false);
        } else {
            itemView.setShowEditAndDelete(true);
        }

    }

    /**
     * The choice model is set before setNote so the row knows its mode when the note's data is
     * bound.
     */
    private void bindNote(NoteItem itemView, final Note note) {
        itemView.setChoiceModel(choiceMode);
        itemView.setNote(note, showSummary);
        // In choice mode only the checkbox is updated; the open, edit, share and info listeners
        // are not set in this branch.
        if (choiceMode) {
            if (isNoteChecked(note)) {
                itemView.checkBox.setChecked(true);
            } else {
                itemView.checkBox.setChecked(false);
            }

        } else {
            itemView.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onNoteOpen(note);
                    }
                }
            });
            itemView.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onNoteEdit(note);
                    }
                }
            });
            itemView.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onNoteShare(note);
                    }
                }
            });
            // The info tap is forwarded only when the note is really a NoteInfo; for a plain Note
            // nothing happens.
            itemView.infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        if (note instanceof NoteInfo) {
                            actionListener.onNoteInfoOpen((NoteInfo) note);
                        }
                    }
                }
            });
        }
    }

    /**
     * A linear scan comparing cids; note.getCid() is called on every pass, so the bound note's cid
     * is needed for the comparison.
     */
    private boolean isNoteChecked(Note note) {
        if (checkedNotes != null) {
            for (Note checkedNote : checkedNotes) {
                if (note.getCid().equals(checkedNote.getCid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same cid-based match as isNoteChecked, but run against checkedBooks; a null list returns
     * false.
     */
    private boolean isBookChecked(NoteBook book) {
        if (checkedBooks != null) {
            for (NoteBook checkedBook : checkedBooks) {
                if (book.getCid().equals(checkedBook.getCid())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Overridden with no added behavior; it just passes through to BaseAdapter.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Callbacks for row actions; the adapter itself only calls the open, edit, share, info, book
     * open, menu, delete, edit and select methods.
     */
    public static interface NoteActionListener {
        void onNoteOpen(Note note);

        void onNoteEdit(Note note);

        void onNoteShare(Note note);

        void onNoteDelete(Note note);

        void onNoteMove(Note note);

        void onBookOpen(NoteBook noteBook);

        void onBookEdit(NoteBook noteBook);

        void onBookMenu(NoteBook noteBook);

        void onBookDelete(NoteBook noteBook);

        void onBookSelect(NoteBook noteBook);

        void onNoteInfoOpen(NoteInfo noteInfo);

        void onDataRefresh();
    }

    /**
     * A do-nothing implementation, so a caller can extend it and override only the callbacks it
     * needs.
     */
    public static class EmptyNoteActionListener implements NoteActionListener {

        @Override
        public void onNoteOpen(Note note) {
        }

        @Override
        public void onNoteEdit(Note note) {
        }

        @Override
        public void onNoteShare(Note note) {
        }

        @Override
        public void onNoteDelete(Note note) {
        }

        @Override
        public void onNoteMove(Note note) {
        }

        @Override
        public void onBookOpen(NoteBook noteBook) {
        }

        @Override
        public void onBookEdit(NoteBook noteBook) {
        }

        @Override
        public void onBookMenu(NoteBook noteBook) {
        }

        @Override
        public void onBookDelete(NoteBook noteBook) {
        }

        @Override
        public void onBookSelect(NoteBook noteBook) {

        }

        @Override
        public void onNoteInfoOpen(NoteInfo noteInfo) {
        }

        @Override
        public void onDataRefresh() {
        }
    }

}
