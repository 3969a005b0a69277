/*
 * Friend list adapter that builds each person row the way its parent does and then hides that
 * row's attentionView.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.FriendListAdapter;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;

public class NonFriendAdapter extends FriendListAdapter {

    public NonFriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createPersonView(ContactPersonInfo bean, View convertView) {
        View view = super.createPersonView(bean, convertView);
        // The cast only works if the parent's createPersonView returns a FriendItemView; any other
        // view type throws ClassCastException.
        FriendItemView itemView = (FriendItemView) view;
        itemView.attentionView.setVisibility(View.GONE);
        return view;
    }
}
