/*
 * Opens the person detail screen for a tapped member row in a ClazzMemberFragment list. It reads
 * the row's ContactPersonInfo from the adapter and starts LoginInfoActivity with that person's
 * puid as the "puid" extra.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class ContactPersonClickListener implements AdapterView.OnItemClickListener {
    final ClazzMemberFragment fragment;

    ContactPersonClickListener(ClazzMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter item must be a ContactPersonInfo; any other type makes this cast throw
        // ClassCastException.
        ContactPersonInfo contactPersonInfo = (ContactPersonInfo) parent.getItemAtPosition(position);

        Intent personDetail = new Intent(fragment.getActivity(), LoginInfoActivity.class);
        personDetail.putExtra("puid", contactPersonInfo.getPuid());

        fragment.startActivity(personDetail);
    }
}
