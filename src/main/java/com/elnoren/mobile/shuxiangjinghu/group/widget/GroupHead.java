package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class GroupHead extends android.widget.FrameLayout {
}
