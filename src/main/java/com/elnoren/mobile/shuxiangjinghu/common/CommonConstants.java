package com.elnoren.mobile.shuxiangjinghu.common;

/** Where a page was opened from, in the keys and values of {@link ExtraKeys}. */
public class CommonConstants {
    public static final String KEY_FROM = ExtraKeys.EXTRA_FROM;
    public static final String KEY_FROM_TYPE = ExtraKeys.EXTRA_FROM2;

    /** Forwarding a chat message (the forward source). */
    public static final int FROM_CHAT_MESSAGE = ExtraKeys.SOURCE_TYPE_6;
    public static final int FROM_SINGLE_CHAT = 101;
    public static final int FROM_GROUP_CHAT = 102;
}
