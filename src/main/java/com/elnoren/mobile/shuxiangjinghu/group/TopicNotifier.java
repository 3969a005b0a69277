package com.elnoren.mobile.shuxiangjinghu.group;


public abstract class TopicNotifier {
}
