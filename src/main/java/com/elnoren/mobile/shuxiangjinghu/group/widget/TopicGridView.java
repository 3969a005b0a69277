package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class TopicGridView extends android.view.ViewGroup {
}
