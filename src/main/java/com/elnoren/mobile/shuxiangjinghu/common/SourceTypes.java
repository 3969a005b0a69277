/*
 * Int codes for where a page was opened from, passed under the "sourceType" key.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

/** Where a topic page was opened from (argument KEY_SOURCE_TYPE). */
public class SourceTypes {
    public static final String KEY_SOURCE_TYPE = "sourceType";

    public static final int SOURCE_TYPE_NORMAL = 0;
    public static final int SOURCE_TYPE_1 = 1;
    /**
     * Shares the value 1 with SOURCE_TYPE_1, so a receiver cannot tell the two apart.
     */
    public static final int SOURCE_TYPE_RECOMMEND = 1;
    public static final int SOURCE_TYPE_SHARE = 2;
    public static final int SOURCE_TYPE_LINK = 3;
    public static final int SOURCE_TYPE_FORWARD = 4;
}
