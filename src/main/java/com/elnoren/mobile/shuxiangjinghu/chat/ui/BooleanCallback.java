/*
 * Single-method callback interface that hands one boolean result to whoever implements it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

public interface BooleanCallback {
    void onResult(boolean result);
}
