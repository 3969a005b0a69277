package com.elnoren.mobile.shuxiangjinghu.bridge.download;

/** A book to download (see {@link com.elnoren.mobile.shuxiangjinghu.component.bookdownload.BookDownloadEntity}). */
public class BookDownloadEntity extends com.elnoren.mobile.shuxiangjinghu.component.bookdownload.BookDownloadEntity {
}
