package com.elnoren.mobile.shuxiangjinghu.group.module;


public class ScrollListener {
}
