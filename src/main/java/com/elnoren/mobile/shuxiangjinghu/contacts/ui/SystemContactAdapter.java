/*
 * ContactListAdapter subclass built from a context. Its createPersonView override only calls the
 * parent, so rows look and behave exactly as in the base adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

public class SystemContactAdapter extends ContactListAdapter {

    public SystemContactAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createPersonView(ContactPersonInfo person, View convertView) {
        return super.createPersonView(person, convertView);
    }
}
