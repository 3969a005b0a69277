package com.elnoren.mobile.shuxiangjinghu.chat.util;

// SKELETON
public class ImageCachePaths {
}
