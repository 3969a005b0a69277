package com.elnoren.mobile.shuxiangjinghu.f;

/** The app's preference values (kept where {@link com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper} keeps them). */
public class PrefsHelper extends com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper {
}
