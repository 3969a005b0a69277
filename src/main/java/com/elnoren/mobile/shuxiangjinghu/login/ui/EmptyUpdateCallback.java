/*
 * An ExitCallback for UserDetailFragment whose onExit does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class EmptyUpdateCallback implements ExitCallback {
    final UserDetailFragment fragment;

    EmptyUpdateCallback(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
    }
}
