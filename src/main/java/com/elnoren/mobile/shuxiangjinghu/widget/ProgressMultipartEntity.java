package com.elnoren.mobile.shuxiangjinghu.widget;

import com.elnoren.mobile.shuxiangjinghu.support.MultipartEntity;

import org.apache.http.entity.mime.HttpMultipartMode;

/** A multipart body that tells its listener the bytes written so far (see {@link MultipartEntity}). */
public class ProgressMultipartEntity extends MultipartEntity {

    public ProgressMultipartEntity(ProgressListener listener) {
        super(listener);
    }

    public ProgressMultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode, listener);
    }
}
