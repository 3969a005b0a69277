package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class TopicLayout extends android.widget.RelativeLayout {
}
