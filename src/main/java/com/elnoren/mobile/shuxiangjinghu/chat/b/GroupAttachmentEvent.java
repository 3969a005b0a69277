package com.elnoren.mobile.shuxiangjinghu.chat.b;

// SKELETON
public class GroupAttachmentEvent {
}
