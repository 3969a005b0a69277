package com.elnoren.mobile.shuxiangjinghu.chat.util;

// SKELETON
public class SmileUtils {
    public static class Emojicon {}
    public static class Emoticon {}
    public static class SmileEntry {}
}
