package com.elnoren.mobile.shuxiangjinghu.group;


public class QrCodeHelper {
}
