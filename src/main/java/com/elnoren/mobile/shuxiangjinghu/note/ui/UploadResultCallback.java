/*
 * Finishes the voice file selection screen once its upload ends. On success it builds one voice
 * attachment per returned file relation and returns them as the result. Each relation at index i
 * is paired with the activity's file at index i for size, duration and title. On failure it hides
 * the loader and shows the message as a toast, leaving the screen open.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttVoice;
import com.elnoren.mobile.shuxiangjinghu.note.bean.FileRelation;
import com.elnoren.mobile.shuxiangjinghu.support.FileUploader;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class UploadResultCallback implements FileUploader.UploadCallback {

    final VoiceFileSelectActivity activity;

    UploadResultCallback(VoiceFileSelectActivity activityParam) {
        this.activity = activityParam;
    }

    @Override
    public void onUploadSuccess(List<FileRelation> fileRelationList) {
        activity.loadingView.setVisibility(View.GONE);
        List<Attachment> attachments = new ArrayList<>();
        if (fileRelationList != null && !fileRelationList.isEmpty()) {
            for (int i = 0; i < fileRelationList.size(); i++) {
                FileRelation fileRelation = fileRelationList.get(i);
                // Pairing is by index, so results must be in the same order as the files; a result
                // list longer than the file list throws IndexOutOfBoundsException.
                File file = activity.files.get(i);

                AttVoice voice = new AttVoice();
                voice.setCreateTime(System.currentTimeMillis());
                voice.setFileLength(file.length());
                AudioItem audioItem = VoiceFileSelectActivity.getAudioItem(activity.context, file.getAbsolutePath());
                if (audioItem != null) {
                    // The duration is divided by 1000 and truncated; for example, 65500 becomes
                    // 65. Without audio info, the voice length stays unset.
                    voice.setVoiceLength(audioItem.getDuration() / 1000L);
                }
                voice.setUrl(fileRelation.getUrl());
                voice.setObjectId(fileRelation.getCrc());
                voice.setFileTitle(file.getName());

                Attachment attachment = new Attachment();
                attachment.setAttachmentType(26);
                attachment.setAtt_voice(voice);

                attachments.add(attachment);
            }
        }
        Intent intent = new Intent();
        // An empty or null upload result still finishes with RESULT_OK and an empty attachment
        // list.
        intent.putExtra("attachMents", (Serializable) attachments);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onUploadFailed(String msg) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.show(activity.context, msg);
    }
}
