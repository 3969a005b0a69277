package com.elnoren.mobile.shuxiangjinghu.chat.manager;

// SKELETON
public class ChatLoginManager {
}
