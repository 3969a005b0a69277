/*
 * Feedback screen built in code: a multi-line text field, a submit button and a hidden progress
 * bar. submit trims the text, rejects empty input with a toast, shows the progress bar and posts
 * the content and StoragePaths.productId as form fields to FEEDBACK_URL on an AsyncTask. The
 * background step reduces the outcome to a single code, and onPostExecute hands that code to a
 * SuggestionSubmitTask created before the task started.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elnoren.util.StoragePaths;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: sends the text to the feedback address; SuggestionSubmitTask is told 1 (sent), 0 (no
 * answer), 2 (refused) or 3 (failed).
 */
public class SuggestionActivity extends Activity {

    static final String FEEDBACK_URL = "http://api.site.example/apis/feedback/submit.jspx";

    EditText contentInput;
    View waitingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        contentInput = new EditText(this);
        contentInput.setHint("请输入您的意见或建议");
        contentInput.setGravity(Gravity.TOP);
        contentInput.setMinLines(6);
        root.addView(contentInput);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        waitingView = progress;
        root.addView(progress);
        setContentView(root);
    }

    private void submit() {
        // Trimmed, so input made only of spaces counts as empty and is never sent.
        final String content = contentInput.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showText(this, "请输入内容");
            return;
        }
        waitingView.setVisibility(View.VISIBLE);
        // Created on the UI thread with this activity before the task starts; the task only
        // forwards its code to it.
        final SuggestionSubmitTask callback = new SuggestionSubmitTask(this);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("content", content));
                pairs.add(new BasicNameValuePair("productId", String.valueOf(StoragePaths.productId)));
                try {
                    String response = HttpUtils.post(FEEDBACK_URL, pairs);
                    // A null or empty body gives 0, before any JSON parsing is tried.
                    if (response == null || response.length() == 0) {
                        return 0;
                    }
                    // An answer like {"result":1} gives 1; any other result value, or none at all
                    // (optInt then gives 0), gives 2. A body that is not JSON throws and lands in
                    // the catch, giving 3.
                    return new JSONObject(response).optInt("result") == 1 ? 1 : 2;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 3;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // onPostExecute runs on the UI thread, so the callback may touch the views.
                callback.onPostExecute(result);
            }
        }.execute();
    }
}
