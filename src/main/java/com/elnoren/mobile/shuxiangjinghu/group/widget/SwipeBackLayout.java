package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class SwipeBackLayout extends android.widget.FrameLayout {
}
