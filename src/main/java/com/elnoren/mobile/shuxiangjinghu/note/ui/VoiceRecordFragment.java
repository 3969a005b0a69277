package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttVoice;
import com.fanzhou.util.ToastUtils;

import com.elnoren.mobile.shuxiangjinghu.upload.UploadHelper;
import org.json.JSONObject;

import java.io.File;

/**
 * Records a voice message in the footer panel of an editor: tap to start, tap to stop, then send
 * (uploads the file and hands back a type 26 attachment) or discard. Events go to the
 * VoiceRecordListener.
 */
public class VoiceRecordFragment extends Fragment {

    /** Told how the recording goes. */
    public interface VoiceRecordListener {
        void onVoiceCancelled();

        void onVoiceDiscarded();

        void onVoiceUploadFailed();

        void onUploadStarted();

        void onVoiceRecording();

        void onVoiceAttached(Attachment attachment);

        void onUploadStopped();
    }

    private static final long MAX_LENGTH_MILLIS = 60 * 1000;

    private VoiceRecordListener voiceRecordListener;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private long lengthMillis;
    private TextView timeView;
    private Button recordButton;
    private Button sendButton;
    private final Handler handler = new Handler();
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                timeView.setText((elapsed / 1000) + "\"");
                if (elapsed >= MAX_LENGTH_MILLIS) {
                    stopRecording();
                } else {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        this.voiceRecordListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        timeView = new TextView(getActivity());
        timeView.setText("点击开始录音");
        timeView.setGravity(Gravity.CENTER);
        panel.addView(timeView);
        recordButton = new Button(getActivity());
        recordButton.setText("录音");
        panel.addView(recordButton);
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        Button cancelButton = new Button(getActivity());
        cancelButton.setText("取消");
        sendButton = new Button(getActivity());
        sendButton.setText("发送");
        sendButton.setEnabled(false);
        buttons.addView(cancelButton);
        buttons.addView(sendButton);
        panel.addView(buttons);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean recorded = voiceFile != null;
                releaseRecorder();
                deleteFile();
                if (voiceRecordListener != null) {
                    if (recorded) {
                        voiceRecordListener.onVoiceDiscarded();
                    } else {
                        voiceRecordListener.onVoiceCancelled();
                    }
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    stopRecording();
                }
                if (voiceFile != null) {
                    upload();
                }
            }
        });
        return panel;
    }

    private void startRecording() {
        deleteFile();
        File dir = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir()
                : getActivity().getCacheDir();
        voiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            voiceFile = null;
            ToastUtils.showText(getActivity(), "无法录音，请检查录音权限");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        recordButton.setText("停止");
        sendButton.setEnabled(false);
        handler.post(ticker);
        if (voiceRecordListener != null) {
            voiceRecordListener.onVoiceRecording();
        }
    }

    private void stopRecording() {
        lengthMillis = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was recorded.
            deleteFile();
        }
        releaseRecorder();
        recordButton.setText("重录");
        sendButton.setEnabled(voiceFile != null);
        timeView.setText((lengthMillis / 1000) + "\"");
    }

    private void releaseRecorder() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (voiceFile != null) {
            voiceFile.delete();
            voiceFile = null;
        }
    }

    private void upload() {
        final File file = voiceFile;
        final long seconds = Math.max(1, lengthMillis / 1000);
        if (voiceRecordListener != null) {
            voiceRecordListener.onUploadStarted();
        }
        sendButton.setEnabled(false);
        new AsyncTask<Void, Void, Attachment>() {
            @Override
            protected Attachment doInBackground(Void... params) {
                try {
                    JSONObject source = UploadHelper.uploadFile(file);
                    String url = source != null ? source.optString("url", null) : null;
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    AttVoice voice = new AttVoice();
                    voice.setUrl(url);
                    voice.setObjectId(source.optString("objectId", null));
                    voice.setFileTitle(file.getName());
                    voice.setFileLength(file.length());
                    voice.setVoiceLength(seconds);
                    voice.setCreateTime(System.currentTimeMillis());
                    Attachment attachment = new Attachment();
                    attachment.setAttachmentType(26);
                    attachment.setAtt_voice(voice);
                    return attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Attachment attachment) {
                if (voiceRecordListener != null) {
                    voiceRecordListener.onUploadStopped();
                }
                if (attachment == null) {
                    if (isAdded()) {
                        sendButton.setEnabled(true);
                        ToastUtils.showText(getActivity(), "语音上传失败");
                    }
                    if (voiceRecordListener != null) {
                        voiceRecordListener.onVoiceUploadFailed();
                    }
                } else if (voiceRecordListener != null) {
                    voiceRecordListener.onVoiceAttached(attachment);
                }
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        releaseRecorder();
        super.onDestroyView();
    }
}
