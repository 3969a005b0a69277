// Stand-in for the Easemob chat SDK (com.easemob.util): records a voice message with the device's
// MediaRecorder and reports the sound level (0-13) to the handler as message.what while recording.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    /** stopRecoding's answer when nothing could be recorded (no permission to record). */
    private static final int ERROR_NO_RECORDING = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;
    private String voiceFileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into a new AMR file under the app's files folder and returns its path.
     * appKey is not used here.
     */
    public String startRecording(String appKey, String userName, Context context) throws IOException {
        discardRecording();
        File folder = new File(context.getFilesDir(), "voice");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        voiceFileName = getVoiceFileName(userName);
        file = new File(folder, voiceFileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage());
        }
        recording = true;
        startTime = System.currentTimeMillis();
        handler.postDelayed(levelReporter, 100);
        return file.getAbsolutePath();
    }

    private final Runnable levelReporter = new Runnable() {
        @Override
        public void run() {
            if (!recording || recorder == null) {
                return;
            }
            int level;
            try {
                level = recorder.getMaxAmplitude() * 13 / 0x7FFF;
            } catch (RuntimeException e) {
                level = 0;
            }
            Message message = handler.obtainMessage(Math.max(0, Math.min(13, level)));
            handler.sendMessage(message);
            handler.postDelayed(this, 100);
        }
    };

    /** Stops and deletes the recording. */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before anything was recorded
            }
            release();
        }
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Stops recording and returns its length in whole seconds (at least 1), or ERROR_NO_RECORDING
     * when no sound was written.
     */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before anything was recorded
        }
        release();
        if (file == null || !file.exists() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return ERROR_NO_RECORDING;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        return Math.max(1, seconds);
    }

    /** Path of the last recording. */
    public String getVoiceFilePath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    /** Name for a new recording of a chat with userName. */
    public String getVoiceFileName(String userName) {
        return userName + System.currentTimeMillis() + ".amr";
    }

    private void release() {
        recording = false;
        handler.removeCallbacks(levelReporter);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
