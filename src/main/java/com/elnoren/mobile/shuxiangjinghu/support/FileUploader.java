package com.elnoren.mobile.shuxiangjinghu.support;

import com.elnoren.mobile.shuxiangjinghu.note.bean.FileRelation;

import java.util.List;

/** Listeners told how an upload of files ended. */
public class FileUploader {

    /** Told the uploaded addresses (or attachment JSON) in the order of the files. */
    public interface UploadListener {
        void onUploaded(List<String> attachments);

        void onUploadFailed(String error);
    }

    /** Told the relations of the uploaded files in the order of the files. */
    public interface UploadCallback {
        void onUploadSuccess(List<FileRelation> fileRelationList);

        void onUploadFailed(String msg);
    }
}
