/*
 * Reuses ContactPersonAdapter2's rows for class members but hides the follow button on each one.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.FriendItemView;

import java.util.List;

public class ContactPersonAdapter extends ContactPersonAdapter2 {

    public ContactPersonAdapter(Context context, List<ContactPersonInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The cast requires the parent adapter to produce FriendItemView rows. Hiding the button
        // on every call means a recycled row never keeps a visible button.
        FriendItemView itemView = (FriendItemView)convertView;
        //不显示个人的关注按钮
        itemView.attentionView.setVisibility(View.GONE);
        return convertView;
    }
}
