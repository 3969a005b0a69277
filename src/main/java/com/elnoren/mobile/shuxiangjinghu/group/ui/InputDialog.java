/*
 * Adapts a list of member arrays to one horizontal row per array, with one text cell per non-null
 * member. A cell is removable only in edit mode with deleteAuth 1 and for a member whose
 * getManager() is 0; tapping it reports the member's uid and the row index to the delete listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

import java.util.List;

/**
 * Member rows of the group info screen: each row holds a few members; in edit mode a member can
 * be removed (when allowed), which is handed to the delete listener with the member's uid.
 */
public class InputDialog extends BaseAdapter {

    public interface OnDeleteListener {
        void onDelete(String uid, int position);
    }

    private final Context context;
    private final List<GroupMember[]> rows;
    private OnDeleteListener deleteListener;
    private boolean editMode;
    private int deleteAuth;
    private int quitAuth;

    public InputDialog(Context context, List<GroupMember[]> rows) {
        this.context = context;
        this.rows = rows;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * The mode and auth setters only store the value; the caller must refresh the list, for
     * example with notifyDataSetChanged, for rows to redraw.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setDeleteAuth(int deleteAuth) {
        this.deleteAuth = deleteAuth;
    }

    public void setQuitAuth(int quitAuth) {
        this.quitAuth = quitAuth;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public GroupMember[] getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a LinearLayout, and it is emptied first so
        // cells from the member array it showed before do not remain.
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        row.removeAllViews();
        GroupMember[] members = getItem(position);
        for (final GroupMember member : members) {
            // Null slots get no cell, so a four-slot array with one null yields three cells, each
            // a third of the row by weight.
            if (member == null) {
                continue;
            }
            TextView cell = new TextView(context);
            cell.setPadding(16, 16, 16, 16);
            boolean removable = editMode && deleteAuth == 1 && member.getManager() == 0;
            cell.setText(removable ? member.getName() + " ×" : member.getName());
            if (removable) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            // position is the row index, not the member's place inside the array.
                            deleteListener.onDelete(member.getUid(), position);
                        }
                    }
                });
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
