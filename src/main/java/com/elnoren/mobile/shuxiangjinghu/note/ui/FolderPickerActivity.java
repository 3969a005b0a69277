/*
 * Lets the topic and reply editors listen through their own interface. setVoiceRecordListener
 * wraps the given listener in a VoiceRecordFragment.VoiceRecordListener and hands that wrapper to
 * the inherited setter. The wrapper forwards each parent event under the matching name here.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * The voice recorder of the topic and reply editors (see VoiceRecordFragment), telling its own
 * VoiceRecordListener.
 */
public class FolderPickerActivity extends VoiceRecordFragment {

    /** Told how the recording goes. */
    public interface VoiceRecordListener {
        void onVoiceClosed();

        void onVoiceCanceled();

        void onVoiceUploadStart();

        void onRecordStart();

        void onVoiceUploaded(Attachment attachment);

        void onRecordReset();
    }

    public void setVoiceRecordListener(final VoiceRecordListener listener) {
        // This resolves to the inherited overload because the argument has the parent's listener
        // type, so it is not a recursive call. The given listener must not be null, because each
        // forward calls it without a check.
        setVoiceRecordListener(new VoiceRecordFragment.VoiceRecordListener() {
            @Override
            public void onVoiceCancelled() {
                listener.onVoiceCanceled();
            }

            @Override
            public void onVoiceDiscarded() {
                listener.onVoiceClosed();
            }

            @Override
            public void onVoiceUploadFailed() {
                // A failed upload reaches the listener only as onRecordReset.
                listener.onRecordReset();
            }

            @Override
            public void onUploadStarted() {
                listener.onVoiceUploadStart();
            }

            @Override
            public void onVoiceRecording() {
                listener.onRecordStart();
            }

            @Override
            public void onVoiceAttached(Attachment attachment) {
                listener.onVoiceUploaded(attachment);
            }

            // This event has no counterpart here and is dropped.
            @Override
            public void onUploadStopped() {
            }
        });
    }
}
