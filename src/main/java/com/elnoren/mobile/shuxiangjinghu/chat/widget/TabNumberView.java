package com.elnoren.mobile.shuxiangjinghu.chat.widget;

// SKELETON
public class TabNumberView {
    public interface OnClearListener {}
}
