/*
 * Callback with one no-argument notification, onExit; NoopExitCallback implements it with an empty
 * body.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

public interface ExitCallback {
    void onExit();
}
