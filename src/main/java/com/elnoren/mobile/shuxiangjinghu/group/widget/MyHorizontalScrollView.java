package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class MyHorizontalScrollView extends android.widget.HorizontalScrollView {
}
