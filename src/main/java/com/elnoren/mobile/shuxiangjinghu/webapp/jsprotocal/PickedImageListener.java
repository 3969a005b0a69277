package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

// SKELETON-NT
class PickedImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
}
