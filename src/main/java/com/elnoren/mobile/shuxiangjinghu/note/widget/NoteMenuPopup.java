/*
 * Builds the more menus of the note list from lists of labels with action codes, and turns a
 * tapped row into one NoteBookMenuCallback call. buildMenu is the shared row builder that the
 * other widgets in this package also call. Each menu factory fills an Entries, and build passes
 * its labels to buildMenu. The tapped index then selects the action code that dispatch switches
 * on.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The more menu of the note list: at the root (new folder, new note, arrange), in the shared
 * folder, or in a folder (new note, new subfolder while the level allows it, share range, forward,
 * share, arrange). Each entry closes the menu and calls the NoteBookMenuCallback.
 */
public class NoteMenuPopup {
    private NoteBookMenu.NoteBookMenuCallback listener;

    public void setOnMenuClickListener(NoteBookMenu.NoteBookMenuCallback listener) {
        this.listener = listener;
    }

    /**
     * Root menu with actions 0, 1 and 5: onNewFolder, onNewNote, onOpenBookPicker.
     */
    public PopupWindow createMenu(Activity activity) {
        final Entries entries = new Entries();
        entries.add("新建文件夹", 0);
        entries.add("新建笔记", 1);
        entries.add("整理", 5);
        return build(activity, entries);
    }

    /**
     * Action 6 falls to the default of dispatch, so this arrange entry calls onReopenBookPicker
     * instead of onOpenBookPicker.
     */
    public PopupWindow createSharedMenu(Activity activity) {
        final Entries entries = new Entries();
        entries.add("新建笔记", 1);
        entries.add("整理", 6);
        return build(activity, entries);
    }

    /**
     * Menu order is new note, then new folder when allowed, share range, then forward and share
     * when shared, and arrange last.
     */
    public PopupWindow createNoteBookMenu(Activity activity, boolean canAddFolder, boolean shared) {
        final Entries entries = new Entries();
        entries.add("新建笔记", 1);
        if (canAddFolder) {
            entries.add("新建文件夹", 0);
        }
        entries.add("共享范围", 2);
        if (shared) {
            entries.add("转发", 3);
            entries.add("分享", 4);
        }
        entries.add("整理", 5);
        return build(activity, entries);
    }

    /**
     * Codes 0 to 5 map to fixed callbacks. Any other code, such as 6, calls onReopenBookPicker.
     * With no listener the tap only closes the menu.
     */
    private void dispatch(int action) {
        if (listener == null) {
            return;
        }
        switch (action) {
            case 0:
                listener.onNewFolder();
                break;
            case 1:
                listener.onNewNote();
                break;
            case 2:
                listener.onShareRange();
                break;
            case 3:
                listener.onForward();
                break;
            case 4:
                listener.onShare();
                break;
            case 5:
                listener.onOpenBookPicker();
                break;
            default:
                listener.onReopenBookPicker();
                break;
        }
    }

    private PopupWindow build(Context context, final Entries entries) {
        // The one-element array lets the row listener dismiss the popup that the same statement
        // assigns.
        final PopupWindow[] holder = new PopupWindow[1];
        holder[0] = buildMenu(context, entries.labels, new ItemListener() {
            @Override
            public void onItem(int index) {
                holder[0].dismiss();
                dispatch(entries.actions[index]);
            }
        });
        return holder[0];
    }

    /**
     * Parallel arrays in which position i is both row i of the menu and the action of that row.
     */
    private static final class Entries {
        String[] labels = new String[0];
        int[] actions = new int[0];

        /**
         * Grows both arrays by one on each add, so labels and actions always stay the same length.
         */
        void add(String label, int action) {
            String[] l = new String[labels.length + 1];
            int[] a = new int[actions.length + 1];
            System.arraycopy(labels, 0, l, 0, labels.length);
            System.arraycopy(actions, 0, a, 0, actions.length);
            l[labels.length] = label;
            a[actions.length] = action;
            labels = l;
            actions = a;
        }
    }

    /** Told which row of a menu built by buildMenu was tapped. */
    interface ItemListener {
        void onItem(int index);
    }

    /** A focusable popup with one row per label, in a white column. */
    static PopupWindow buildMenu(Context context, String[] labels, final ItemListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        // The padding unit is 12 dp, truncated. Rows get twice this horizontally and once
        // vertically.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            TextView row = new TextView(context);
            row.setText(labels[i]);
            row.setTextSize(16);
            row.setTextColor(0xff333333);
            row.setPadding(pad * 2, pad, pad * 2, pad);
            // Each row keeps its own index, which is the position passed to onItem. The listener
            // is reached only when a row exists.
            final int index = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItem(index);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The last argument makes the popup focusable.
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touch lets a touch outside the menu close
        // it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
