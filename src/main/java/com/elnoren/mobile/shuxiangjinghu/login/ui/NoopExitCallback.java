/*
 * ExitCallback whose onExit does nothing; it keeps a fragment reference but never reads it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class NoopExitCallback implements ExitCallback {
    final PersonProfileFragment owner;

    NoopExitCallback(PersonProfileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onExit() {
    }
}
