package com.elnoren.mobile.shuxiangjinghu.attention;

import android.widget.Button;

/**
 * A parent fragment that lends its title bar's right button to the attention lists inside it.
 */
public interface AttentionFragmentProvider {
    Button getRightButton();
}
