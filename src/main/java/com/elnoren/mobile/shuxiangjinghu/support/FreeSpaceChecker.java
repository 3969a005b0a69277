package com.elnoren.mobile.shuxiangjinghu.support;

/** Free space of the external storage and sizes as text; see {@link com.elnoren.mobile.shuxiangjinghu.util.FreeSpaceChecker}. */
public class FreeSpaceChecker extends com.elnoren.mobile.shuxiangjinghu.util.FreeSpaceChecker {
}
