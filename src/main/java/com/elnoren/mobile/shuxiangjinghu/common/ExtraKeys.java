/*
 * Shared constants for intent extras that record where a screen was opened from: the extra key
 * names and the integer source codes stored under them. The constants before KEY_FROM are
 * non-final statics, while KEY_FROM and those after it are final. Several of the final ones alias
 * SourceTypes values.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

public class ExtraKeys {

    /**
     * Not final, so any code can reassign these at run time, and each use reads the field rather
     * than a compile-time constant.
     */
    public static String EXTRA_FROM="extra_from";
    public static int SOURCE_TYPE_1=1;
    public static int SOURCE_TYPE_2=2;

    /** 第二来源*/
    public static String EXTRA_FROM2="extra_from2";
    public static int SOURCE_TYPE_3=3;
    public static int SOURCE_TYPE_4=4;

    public static String EXTRA_FROM3="extra_from3"; //第三来源
    public static int SOURCE_TYPE_5=5;
    public static int SOURCE_TYPE_6=6;
    public static int SOURCE_TYPE_7=7;
    public static int SOURCE_TYPE_8=8;


    public static int SOURCE_TYPE_9 = 9;

    public static int SOURCE_TYPE_10 = 10;

    public static int SOURCE_TYPE_11 = 11;

    public static int SOURCE_TYPE_12 = 12;

    public static int SOURCE_TYPE_13 = 13;
    public static int SOURCE_TYPE_14 = 14;

    public static int SOURCE_TYPE_15 = 15;
    public static int SOURCE_TYPE_16 = 16;
    public static int SOURCE_TYPE_17 = 17;
    public static int SOURCE_TYPE_18 = 18;
    public static int SOURCE_TYPE_19 = 19;
    public static int SOURCE_TYPE_20 = 20;
    public static int SOURCE_TYPE_21 = 21;
    public static int SOURCE_TYPE_22 = 22;
    public static int SOURCE_TYPE_23 = 23;
    public static int SOURCE_TYPE_24 = 24;
    public static int SOURCE_TYPE_25 = 25;
    public static int SOURCE_TYPE_26 = 26;
    public static int SOURCE_TYPE_27 = 27;
    public static int SOURCE_TYPE_28 = 28;
    public static int SOURCE_TYPE_29 = 29;
    public static int SOURCE_TYPE_30 = 30;

    public static int SOURCE_TYPE_31 = 31;
    public static int SOURCE_TYPE_32 = 32;
    public static int SOURCE_TYPE_33 = 33;
    public static int SOURCE_TYPE_34 = 34;
    public static int SOURCE_TYPE_35 = 35;

    /** Where a list was opened from, as the lists compare it (values of EXTRA_FROM or "from"). */
    public static final String KEY_FROM = "from";
    /**
     * KEY_SOURCE and KEY_SOURCE_TYPE are the same key, so either name reads the same extra.
     */
    public static final String KEY_SOURCE = SourceTypes.KEY_SOURCE_TYPE;
    public static final String KEY_SOURCE_TYPE = SourceTypes.KEY_SOURCE_TYPE;
    /**
     * SOURCE_NORMAL and SOURCE_TYPE_NORMAL, like the two RECOMMEND names, hold the same
     * SourceTypes value.
     */
    public static final int SOURCE_NORMAL = SourceTypes.SOURCE_TYPE_NORMAL;
    public static final int SOURCE_RECOMMEND = SourceTypes.SOURCE_TYPE_RECOMMEND;
    public static final int SOURCE_TYPE_NORMAL = SourceTypes.SOURCE_TYPE_NORMAL;
    public static final int SOURCE_TYPE_RECOMMEND = SourceTypes.SOURCE_TYPE_RECOMMEND;

    /** Forwarding (the forward source is SOURCE_TYPE_6 throughout). */
    public static int FROM_FORWARD = SOURCE_TYPE_6;
    /**
     * Copied from SOURCE_TYPE_6 when the class initializes; reassigning SOURCE_TYPE_6 later
     * changes neither SOURCE_FORWARD nor FROM_FORWARD.
     */
    public static int SOURCE_FORWARD = SOURCE_TYPE_6;
    /**
     * Values 101 to 118 do not overlap the numbered SOURCE_TYPE_1 to SOURCE_TYPE_35 values.
     */
    public static final int FROM_CHAT = 101;
    public static final int FROM_CREATE_CHAT = 102;
    public static final int FROM_HIDE_MENU = 103;
    public static final int FROM_VIEW_ONLY = 104;
    public static final int FROM_SELECT_DEPT = 105;
    public static final int FROM_FRIEND_SUBSCRIPTION = 106;
    public static final int FROM_FRIEND_NOTE = 107;
    public static final int FROM_NOTE = 108;
    public static final int FROM_NOTE_ATTACH = 109;
    public static final int FROM_NOTICE = 110;
    public static final int FROM_LAST_REPLY = 111;
    public static final int SOURCE_PICK_PERSON = 112;
    public static final int SOURCE_SHARE = 113;
    public static final int SOURCE_CREATE_CHAT = 114;
    public static final int SOURCE_ADD_MEMBER = 115;
    public static final int SOURCE_SELECT_MEMBER = 116;
    public static final int SOURCE_TOPIC_DISCUSS = 117;
    public static final int SOURCE_HOMEWORK = 118;
}
