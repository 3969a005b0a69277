package com.elnoren.mobile.shuxiangjinghu.webapp;

// SKELETON-NT
public class UploadService extends android.app.Service {
}
