package com.elnoren.mobile.shuxiangjinghu.webapp;

// SKELETON-NT
public interface UploadEventListener {
}
