/*
 * Opens LoginInfoActivity for the user id captured when the listener was built, starting it from
 * the list adapter's context with the id under the "uid" extra.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class ProfileClickListener implements View.OnClickListener {
    final NoticeListAdapter.ViewHolder holder;
    final String uid;

    ProfileClickListener(NoticeListAdapter.ViewHolder holder, String uid) {
        this.holder = holder;
        this.uid = uid;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.outer.context, LoginInfoActivity.class);
        intent.putExtra("uid", this.uid);
        this.holder.outer.context.startActivity(intent);
    }
}
