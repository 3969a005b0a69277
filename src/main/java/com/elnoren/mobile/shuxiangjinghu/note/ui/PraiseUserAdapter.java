/*
 * Person list adapter that reuses its parent's rows. It then fills each row's time view from the
 * person's insert time, formatted by DateFormatter, or hides the time view when the insert time is
 * 0.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;

import java.util.List;

public class PraiseUserAdapter extends ContactPersonAdapter2 {

    public PraiseUserAdapter(Context context, List persons) {
        super(context, persons);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        // The cast assumes the parent's getView returns a FriendItemView.
        FriendItemView itemView = (FriendItemView) v;
        ContactPersonInfo person = getPerson(position);
        // Visibility is set in both branches because rows are recycled: without that, a reused row
        // that last showed a time would keep showing it for a person whose time is 0.
        if (person.getInsertTime() == 0) {
            itemView.timeView.setVisibility(View.GONE);
        } else {
            itemView.timeView.setVisibility(View.VISIBLE);
            itemView.timeView.setText(DateFormatter.format(person.getInsertTime()));
        }
        return v;
    }
}
