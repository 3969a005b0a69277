package com.elnoren.mobile.shuxiangjinghu.note;

public class ContentItems {
}
