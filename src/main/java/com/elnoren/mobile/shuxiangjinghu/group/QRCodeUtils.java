package com.elnoren.mobile.shuxiangjinghu.group;

import android.graphics.Bitmap;

/**
 * The QR code bitmap of a text, as {@link QrCodeUtil} draws it.
 */
public class QRCodeUtils {

    private QRCodeUtils() {
    }

    public static Bitmap createQRCode(String text, int size) {
        return QrCodeUtil.createQrCode(text, size);
    }
}
