package com.elnoren.mobile.shuxiangjinghu.common;

/**
 * Intent extra keys and the source type values sent with them.
 */
public class ExtraKeys {

    /**
     * These fields are public static but not final. Any code can reassign them, and they cannot be
     * used as switch case labels.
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
}
