package com.elnoren.mobile.shuxiangjinghu.settings;

/**
 * The settings in use while the app runs: the version of the settings (changes when they change,
 * so screens know to reload) and the chosen font size (index into the sizes offered).
 */
public class SettingsPrefs {
    public static int version;
    public static int fontSizeIndex = 1;
}
