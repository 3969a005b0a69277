/*
 * Shows a caller-owned list of picked contacts, one text row per name. A tap does not change the
 * list; it only hands the person to the remove listener. The caller must update the list and then
 * call refresh so the rows match.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/**
 * The members picked for a new group, shown as names; tapping one removes it.
 */
public class SelectedMemberAdapter extends BaseAdapter {

    public interface MemberRemoveListener {
        void onMemberRemoved(ContactPersonInfo personInfo);
    }

    private final Context context;
    /**
     * Not copied: the adapter reads the caller's list directly, so changes show only after
     * refresh.
     */
    private final List<ContactPersonInfo> members;
    private MemberRemoveListener removeListener;

    public SelectedMemberAdapter(Context context, List<ContactPersonInfo> members) {
        this.context = context;
        this.members = members;
    }

    public void setMemberRemoveListener(MemberRemoveListener listener) {
        this.removeListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public ContactPersonInfo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when an earlier member is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final ContactPersonInfo person = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(person.getName());
        // A new listener is set on every bind and captures this position's person, so a recycled
        // row reports the right member. With no remove listener, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onMemberRemoved(person);
                }
            }
        });
        return convertView;
    }
}
