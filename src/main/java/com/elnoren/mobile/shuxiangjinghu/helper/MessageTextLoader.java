package com.elnoren.mobile.shuxiangjinghu.helper;

/** Message text with its links; see {@link com.elnoren.mobile.shuxiangjinghu.text.MessageTextLoader}. */
public class MessageTextLoader extends com.elnoren.mobile.shuxiangjinghu.text.MessageTextLoader {
}
