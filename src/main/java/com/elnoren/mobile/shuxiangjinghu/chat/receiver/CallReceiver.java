package com.elnoren.mobile.shuxiangjinghu.chat.receiver;

// SKELETON
public class CallReceiver {
}
