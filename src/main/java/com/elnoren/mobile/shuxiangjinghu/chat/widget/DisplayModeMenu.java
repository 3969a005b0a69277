package com.elnoren.mobile.shuxiangjinghu.chat.widget;

// SKELETON
public class DisplayModeMenu {
    public interface ItemSelectListener {}
}
