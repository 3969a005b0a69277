package com.elnoren.mobile.shuxiangjinghu.group;

import android.graphics.Bitmap;

/**
 * The QR code bitmap of a text, as {@link QrCodeUtil} draws it.
 */
public class QrCodeHelper {

    private QrCodeHelper() {
    }

    public static Bitmap createQrCode(String text, int size) {
        return QrCodeUtil.createQrCode(text, size);
    }
}
