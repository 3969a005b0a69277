/*
 * Extends the contact list adapter so each row of a notice's readers also shows when that person
 * read it. getView lets the parent build and bind the row, then casts it to FriendItemView and
 * fills its time view.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;

import java.util.List;

/**
 * 通知阅读者列表时间显示
 */
public class ReaderTimeAdapter extends ContactPersonAdapter2 {

    public ReaderTimeAdapter(Context context, List<ContactPersonInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        FriendItemView itemView = (FriendItemView) view;

        ContactPersonInfo person = getPerson(position);
        // A reader time of 0 hides the label; visibility is set both ways because rows are
        // recycled.
        if (person.getReaderTime() == 0) {
            itemView.timeView.setVisibility(View.GONE);
        } else {
            itemView.timeView.setVisibility(View.VISIBLE);
            itemView.timeView.setText(DateFormatter.formatTime(person.getReaderTime()));
        }
        return view;
    }
}
