package com.elnoren.mobile.shuxiangjinghu.chat.util;

// SKELETON
public class MessageNotifier {
    public interface NotificationInfoProvider {}
}
