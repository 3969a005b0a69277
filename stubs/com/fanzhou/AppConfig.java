// Stand-in for the maker's library (com.fanzhou): app configuration (login action, feature switches).
package com.fanzhou;

public class AppConfig {

    /** Intent action of the login screen (app package + ".LoginActivity"); LoginActivity declares it in the manifest. */
    public static final String ACTION_LOGIN = "com.elnoren.mobile.shuxiangjinghu.LoginActivity";
    public static final String LOGIN_ACTION = ACTION_LOGIN;
    public static String loginAction = ACTION_LOGIN;
    /** Obfuscated name kept by callers: the login action. */
    public static String c = ACTION_LOGIN;

    /** Red packets in chat, notes and topics. */
    public static boolean redPacketEnabled = true;
    public static final boolean RED_PACKET_ENABLED = true;
    public static boolean supportRedPacket = redPacketEnabled;
    public static boolean showRedPacket = redPacketEnabled;

    /** Rewards (tips) on notes and topics. */
    public static boolean rewardEnabled = true;
    public static final boolean REWARD_ENABLED = true;
    public static boolean showReward = rewardEnabled;

    public static boolean searchEnabled = true;
    /** In-page payment for web apps. */
    public static boolean payEnabled = true;
    /** The beginner's guide after a major version change. */
    public static boolean newhandEnabled = true;
    /** Obfuscated name kept by callers: the "my purse" row in the personal center. */
    public static boolean x = payEnabled;

    /** The user's privacy setting as last loaded: 1 private, 0 public. */
    public static int privacyStatus = 0;
}
