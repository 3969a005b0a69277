/*
 * Two int constants that tell single-target from multiple-target forwarding.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

public class ForwardMode {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;
}
