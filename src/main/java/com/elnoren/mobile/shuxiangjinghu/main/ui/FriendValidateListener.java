package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;

class FriendValidateListener implements MineSearchAdapter.ContactActionListener {
    final MineSearchFragment fragment;

    FriendValidateListener(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public void onFriendAction(ContactPersonInfo info, boolean flag) {
        Intent intent = new Intent(fragment.activity, ValidateFriendActivity.class);
        intent.putExtra("friendid", info.getUid());
        intent.putExtra("removeFriend", !flag);
        fragment.getActivity().startActivityForResult(intent, 32912);
    }
}
