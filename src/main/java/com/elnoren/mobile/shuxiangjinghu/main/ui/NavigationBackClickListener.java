/*
 * Click listener for the navigation panel's back button: any click finishes the activity obtained
 * from the panel host, whatever view was clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

/**
 * 导航返回按钮点击监听器
 * 关闭Activity
 */
class NavigationBackClickListener implements View.OnClickListener {

    final NewhandNavigationActivity.NavigationPanel.PanelHost host;

    NavigationBackClickListener(NewhandNavigationActivity.NavigationPanel.PanelHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.getActivity().finish();
    }
}
