package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final MineSearchActivity activity;

    SearchBackClickListener(MineSearchActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
