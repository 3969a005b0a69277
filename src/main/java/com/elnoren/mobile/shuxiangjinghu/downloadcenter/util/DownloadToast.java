package com.elnoren.mobile.shuxiangjinghu.downloadcenter.util;

/** Short messages of the downloads (see {@link ToastUtil}). */
public class DownloadToast extends ToastUtil {
}
