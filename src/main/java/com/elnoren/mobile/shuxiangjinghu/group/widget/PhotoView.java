package com.elnoren.mobile.shuxiangjinghu.group.widget;


public class PhotoView extends android.widget.ImageView {
}
