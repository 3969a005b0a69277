/*
 * Forwards any click on its view to the praise-user activity's back-press handling, which closes
 * that screen.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

// 点返回关闭页面
class BackClickListener2 implements View.OnClickListener {
    // 赞用户列表界面
    final NotePraiseUserActivity activity;

    BackClickListener2(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
