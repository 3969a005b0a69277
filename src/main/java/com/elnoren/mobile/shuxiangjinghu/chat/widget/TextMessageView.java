package com.elnoren.mobile.shuxiangjinghu.chat.widget;

// SKELETON
public class TextMessageView {
}
