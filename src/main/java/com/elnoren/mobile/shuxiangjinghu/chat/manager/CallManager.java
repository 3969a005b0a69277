package com.elnoren.mobile.shuxiangjinghu.chat.manager;

// SKELETON
public class CallManager {
    public enum CallingState { IN_CALL, BEREFUESD, OFFLINE }
}
