/*
 * Holds the edited profile values until the dialog button is clicked. It then starts the
 * fragment's infoSubmitTask with those values and shows the wait overlay.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;
import android.view.View;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final UserInfoEditFragment fragment;
    final String email;
    final String phone;
    final String nickName;
    final String realName;
    final String address;
    final String school;
    final int gender;
    final String extra;

    SaveConfirmListener(UserInfoEditFragment fragment, String email, String phone, String nickName, String realName, String address, String school, int gender, String extra) {
        this.fragment = fragment;
        this.email = email;
        this.phone = phone;
        this.nickName = nickName;
        this.realName = realName;
        this.address = address;
        this.school = school;
        this.gender = gender;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The values are told apart only by their position in this array: email, phone, nick name,
        // real name, address, school, gender, extra. Reordering the array changes what each slot
        // carries. Gender is sent as decimal text, so 2 becomes "2".
        fragment.infoSubmitTask.start(new String[]{
                email,
                phone,
                nickName,
                realName,
                address,
                school,
                gender + "",
                extra
        });
        // The overlay is shown after start is called, and this listener never hides it.
        fragment.waitOverlay.setVisibility(View.VISIBLE);
    }
}
