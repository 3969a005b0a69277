package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class TopicListView extends android.widget.ListView {
}
