/*
 * Builds the "where to" popup once, and after that refills it in place whenever the marked
 * notebook changes. fill rebuilds the parallel entries and labels: two action markers, up to
 * RECENT_COUNT recent forward targets, a root notebook and the user's root notebooks. A tap looks
 * up entries by row index, and onEntry routes it by entry type to whichever listeners are set.
 * createPopup must run first, because fill relies on the stored activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The "where to" drop-down of the note and topic editors: pick a notebook or a group, one of the
 * recent forward targets, or directly one of the root notebooks (the selected one marked).
 */
public class NoteWidget {

    /** Told the notebook picked from the list (cid "-1": the root). */
    public interface OnNoteBookSelectListener {
        void onNoteBookSelected(NoteBook book);
    }

    /** Told which entry of the topic editor was picked. */
    public interface OnActionListener {
        void onNoteBookClick();

        void onGroupClick();

        void onHistoryClick(ForwardHistory forwardHistory);
    }

    /** Told which entry of the note editor was picked. */
    public interface OnForwardSelectListener {
        void onNoteBookSelect();

        void onGroupSelect();

        void onHistorySelect(ForwardHistory forwardHistory);
    }

    /**
     * Passed to queryPage together with 0 as the number of recent forward targets to list.
     */
    private static final int RECENT_COUNT = 5;

    private OnNoteBookSelectListener noteBookSelectListener;
    private OnActionListener actionListener;
    private OnForwardSelectListener forwardSelectListener;
    /**
     * The cid of the root entry that fill builds, so by default the root is marked.
     */
    private String selectedCid = "-1";
    /**
     * Row i of the current popup is entries.get(i), and each fill replaces it.
     */
    private final List<Object> entries = new ArrayList<Object>();
    private Activity activity;
    private PopupWindow popup;

    public void setOnNoteBookSelectListener(OnNoteBookSelectListener listener) {
        this.noteBookSelectListener = listener;
    }

    public void setListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnForwardSelectListener(OnForwardSelectListener listener) {
        this.forwardSelectListener = listener;
    }

    /** Marks the notebook of the cid and draws the list again. */
    public void setSelectedCid(String cid) {
        this.selectedCid = cid == null ? "-1" : cid;
        if (popup != null) {
            fill(popup);
        }
    }

    public PopupWindow createPopup(Activity activity) {
        this.activity = activity;
        // Starts as an empty shell with no rows, so the null listener is never called. fill then
        // supplies the real rows.
        popup = NoteMenuPopup.buildMenu(activity, new String[0], null);
        fill(popup);
        return popup;
    }

    private void fill(final PopupWindow window) {
        Context context = activity;
        entries.clear();
        List<String> labels = new ArrayList<String>();
        entries.add("notebook");
        labels.add("选择笔记本…");
        entries.add("group");
        labels.add("选择小组…");
        String uid = LoginManager.getInstance(context).getUid();
        // Histories are read from the database on every fill, for the current login uid.
        List<ForwardHistory> histories = new ForwardHistoryDao(context).queryPage(uid, 0, RECENT_COUNT);
        if (histories != null) {
            for (ForwardHistory history : histories) {
                // The name comes from the notebook, else the group, else the conversation title. A
                // history with none of these is skipped, so it gets no row and no entry.
                String name = history.getNoteBook() != null ? history.getNoteBook().getName()
                        : history.getGroup() != null ? history.getGroup().getName()
                        : history.getConversationInfo() != null ? history.getConversationInfo().getTitle() : null;
                if (name != null) {
                    entries.add(history);
                    labels.add("最近：" + name);
                }
            }
        }
        // The root is built here with cid "-1" rather than read from the database, and it always
        // sits just after the recent targets.
        NoteBook root = new NoteBook();
        root.setCid("-1");
        root.setName("根目录");
        entries.add(root);
        labels.add(mark(root) + "根目录");
        List<NoteBook> books = NoteBookDao.getInstance(context).getRootNoteBooks();
        if (books != null) {
            for (NoteBook book : books) {
                entries.add(book);
                labels.add(mark(book) + book.getName());
            }
        }
        // The rows go into a throwaway popup, and only its content view is moved into the window.
        // The shown PopupWindow stays the same object.
        PopupWindow built = NoteMenuPopup.buildMenu(context, labels.toArray(new String[labels.size()]),
                new NoteMenuPopup.ItemListener() {
                    @Override
                    public void onItem(int index) {
                        onEntry(entries.get(index));
                    }
                });
        window.setContentView(built.getContentView());
    }

    private String mark(NoteBook book) {
        // Adds a check mark only when the notebook's cid equals selectedCid.
        return selectedCid.equals(book.getCid()) ? "✓ " : "";
    }

    private void onEntry(Object entry) {
        // The marker strings tell the two action rows apart from the data entries. Both listener
        // kinds are told, whichever of them are set.
        if ("notebook".equals(entry)) {
            if (actionListener != null) {
                actionListener.onNoteBookClick();
            }
            if (forwardSelectListener != null) {
                forwardSelectListener.onNoteBookSelect();
            }
        } else if ("group".equals(entry)) {
            if (actionListener != null) {
                actionListener.onGroupClick();
            }
            if (forwardSelectListener != null) {
                forwardSelectListener.onGroupSelect();
            }
        } else if (entry instanceof ForwardHistory) {
            if (actionListener != null) {
                actionListener.onHistoryClick((ForwardHistory) entry);
            }
            if (forwardSelectListener != null) {
                forwardSelectListener.onHistorySelect((ForwardHistory) entry);
            }
        } else if (entry instanceof NoteBook) {
            if (noteBookSelectListener != null) {
                noteBookSelectListener.onNoteBookSelected((NoteBook) entry);
            } else if (popup != null) {
                popup.dismiss();
            }
        }
    }
}
