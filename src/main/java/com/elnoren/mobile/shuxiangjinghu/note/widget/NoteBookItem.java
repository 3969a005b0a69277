/*
 * Inflates item_note_book into itself and exposes the child views as public fields for the caller
 * to wire up. setNoteBook fills the row, and searchMode and setShowEditAndDelete control which
 * buttons show.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

/**
 * Row of a notebook in the note lists (layout item_note_book): name, note and folder counts,
 * share state, a menu button and, behind it, edit and delete buttons; a check box in choice mode.
 */
public class NoteBookItem extends LinearLayout {
    /**
     * Public so that adapters can attach listeners and toggle the choice state directly; the
     * methods here never touch the check box.
     */
    public CheckBox checkBox;
    public View selectArea;
    public View contentView;
    public ImageView iconView;
    public TextView nameView;
    public TextView countView;
    public ImageView shareStateView;
    public View menuButton;
    public View editButton;
    public View deleteButton;

    /**
     * Remembered so that setNoteBook, which a reused row can call again, re-applies the menu
     * visibility.
     */
    private boolean searchMode;

    public NoteBookItem(Context context) {
        super(context);
        init(context);
    }

    public NoteBookItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout to this LinearLayout, so the lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_note_book, this);
        checkBox = (CheckBox) findViewById(R.id.cb_selected);
        selectArea = findViewById(R.id.vCheckArea);
        contentView = findViewById(R.id.rlContent);
        iconView = (ImageView) findViewById(R.id.ivFolder);
        nameView = (TextView) findViewById(R.id.tvFolderName);
        countView = (TextView) findViewById(R.id.tv_num_count);
        shareStateView = (ImageView) findViewById(R.id.iv_private_falg);
        menuButton = findViewById(R.id.ivMore);
        editButton = findViewById(R.id.tvEdit);
        deleteButton = findViewById(R.id.tvDelete);
    }

    public void setNoteBook(NoteBook noteBook) {
        nameView.setText(noteBook.getName());
        // With 12 notes and 3 folders the text is "12篇  3个文件夹". With no folders it is only "12篇".
        StringBuilder count = new StringBuilder();
        count.append(noteBook.getNumCount()).append("篇");
        if (noteBook.getSubNoteBookCount() > 0) {
            count.append("  ").append(noteBook.getSubNoteBookCount()).append("个文件夹");
        }
        countView.setText(count);
        // Opened state 0 is private; any other state shares the notebook.
        shareStateView.setVisibility(noteBook.getOpenedState() == 0 ? VISIBLE : GONE);
        // Repeated here so a recycled row can't keep a menu button from an earlier state.
        menuButton.setVisibility(searchMode ? GONE : VISIBLE);
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        // Applies at once to the row as it is now bound.
        menuButton.setVisibility(searchMode ? GONE : VISIBLE);
    }

    public void setShowEditAndDelete(boolean show) {
        // The edit and delete buttons are always shown or hidden together.
        editButton.setVisibility(show ? VISIBLE : GONE);
        deleteButton.setVisibility(show ? VISIBLE : GONE);
    }
}
