package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 回复中发送一个文件（如录音）：显示文件名，发送时把文件作为回复上传到回复编辑页（editFragment）的
 * 回复地址，失败时在页内显示提示。宿主须是 AbstractReplyActivity。
 */
public class ReplyFragment extends BaseFragment implements View.OnClickListener {

    /** The reply editor that posts the reply and hears the answer. */
    AbstractReplyActivity editFragment;
    MessageView messageView;
    String filePath;
    String fileName;
    String fileType;
    private Button sendButton;
    private final Handler handler = new Handler();

    public static ReplyFragment newInstance(String filePath, String fileName, String fileType) {
        ReplyFragment fragment = new ReplyFragment();
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putString("fileName", fileName);
        args.putString("fileType", fileType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AbstractReplyActivity) {
            editFragment = (AbstractReplyActivity) context;
        }
        Bundle args = getArguments();
        if (args != null) {
            filePath = args.getString("filePath");
            fileName = args.getString("fileName");
            fileType = args.getString("fileType");
        }
        if (fileName == null && filePath != null) {
            fileName = new File(filePath).getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_reply_file, container, false);
        ((TextView) view.findViewById(R.id.tvFileName)).setText(fileName);
        messageView = new MessageView((TextView) view.findViewById(R.id.tvMessage));
        sendButton = (Button) view.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendFile();
        }
    }

    /** Builds the upload off the main thread; the loader is started on it again. */
    private void sendFile() {
        if (editFragment == null || filePath == null) {
            messageView.showMessage("没有可发送的文件");
            return;
        }
        messageView.hide();
        sendButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(filePath);
                    if (!file.isFile()) {
                        throw new java.io.FileNotFoundException(filePath);
                    }
                    Charset utf8 = Charset.forName("UTF-8");
                    MultipartEntity entity = new MultipartEntity();
                    entity.addPart("content", new StringBody(fileName, utf8));
                    if (fileType != null) {
                        entity.addPart("fileType", new StringBody(fileType, utf8));
                    }
                    entity.addPart("file", new FileBody(file));
                    handler.post(new UploadLoaderRunnable(ReplyFragment.this, entity));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setEnabled(true);
                        }
                    });
                    handler.post(new PostReplyFailRunnable(ReplyFragment.this));
                }
            }
        }).start();
    }

    /** The line under the file that tells why a send failed. */
    static class MessageView {
        private final TextView textView;

        MessageView(TextView textView) {
            this.textView = textView;
        }

        void showMessage(String message) {
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        }

        void hide() {
            textView.setVisibility(View.GONE);
        }
    }
}
