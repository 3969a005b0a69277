package com.elnoren.mobile.shuxiangjinghu.group;


public enum NotifyFrom {
    GROUPINFO, TOPICBODY, TOPICLIST
}
