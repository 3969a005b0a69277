package com.elnoren.mobile.shuxiangjinghu.contentcenter;

/**
 * Start and end hooks for a load. Neither hook receives a result or an error.
 */
public interface LoadCallback {

    public void onStart();

    public void onEnd();
}
