package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class PhotoViewer {
}
