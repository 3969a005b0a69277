/*
 * Retry click on the praise-user screen: it hides the reload prompt, then asks the activity to
 * load the praise users again.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

// 关闭重新加载提示，加载数据
class DismissClickListener implements View.OnClickListener {
    // 赞用户列表界面
    final NotePraiseUserActivity activity;

    DismissClickListener(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadView.setVisibility(View.GONE);
        activity.loadPraiseUsers();
    }
}
