/*
 * Builds the rows of a group's manager list from a shared member list. Each member gets one row,
 * with a remove action while the creator flag is set, and the creator also gets an extra last row
 * for adding a manager. Clicks are passed by row position to an AdminActionCallback. setIsCreator
 * redraws the list because the flag changes both the row count and the rows.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

import java.util.List;

/**
 * Managers of a group (SetGroupAdminFragment): one row per manager, the creator may remove them;
 * the last row adds a manager.
 */
public class GroupMemberAdapter extends BaseAdapter {

    public interface AdminActionCallback {
        void onAddMemberClick();
        void onMemberRemoveClick(int position);
    }

    /** Member actions of the group info screen. */
    public interface InputDialogListener {
        void onToggleAdminMode();
        void onDeleteMember(String uid, int groupid, int role);
    }

    private final Context context;
    private final List<GroupMember> members;
    private AdminActionCallback adminCallback;
    private boolean creator;

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    public void setAdminActionCallback(AdminActionCallback callback) {
        this.adminCallback = callback;
    }

    public void setIsCreator(boolean creator) {
        this.creator = creator;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 members the creator sees 4 rows and others see 3; the add row exists only for the
        // creator.
        return members.size() + (creator ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add row has no item, so it gives null.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call; convertView is not used.
        LinearLayout row = new LinearLayout(context);
        // setPadding takes pixels.
        row.setPadding(24, 24, 24, 24);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView name = new TextView(context);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Any position past the last member is the add row.
        if (position >= members.size()) {
            name.setText("+ 添加管理员");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a callback has been set.
                    if (adminCallback != null) {
                        adminCallback.onAddMemberClick();
                    }
                }
            });
            return row;
        }
        GroupMember member = members.get(position);
        name.setText(member.getName());
        if (creator) {
            TextView remove = new TextView(context);
            remove.setText("移除");
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adminCallback != null) {
                        // Only the position captured when the row was built is passed on, so the
                        // caller has to resolve it against the same member list.
                        adminCallback.onMemberRemoveClick(position);
                    }
                }
            });
            row.addView(remove);
        }
        return row;
    }
}
