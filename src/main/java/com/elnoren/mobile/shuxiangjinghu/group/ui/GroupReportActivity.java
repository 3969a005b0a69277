/*
 * Builds its form in code: a radio list of reasons, an optional note and a submit button. Submit
 * turns the choice into a report request through GroupActionRunner, and the screen closes only
 * when that request succeeds. Without the args bundle, the screen closes at once.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

/**
 * 举报: reports a topic, reply or user ("type", "sourceId" or "sourceIdstr", "uid" in the "args"
 * bundle) with a reason.
 */
public class GroupReportActivity extends SwipeModeActivity {
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "政治敏感", "人身攻击", "其他"};

    private String uid;
    private String type;
    private String sourceId;
    private RadioGroup reasonGroup;
    private EditText noteEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        if (args == null) {
            finish();
            return;
        }
        uid = args.getString("uid");
        type = args.getString("type");
        // "sourceIdstr" wins when present; otherwise the int "sourceId" is turned into a string,
        // which gives "0" when that key is missing too.
        sourceId = args.getString("sourceIdstr", String.valueOf(args.getInt("sourceId")));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        reasonGroup = new RadioGroup(this);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids run from 1 to REASONS.length, so an id minus one indexes REASONS.
            button.setId(i + 1);
            button.setText(REASONS[i]);
            reasonGroup.addView(button);
        }
        // The first reason is preselected.
        reasonGroup.check(1);
        root.addView(reasonGroup);
        noteEdit = new EditText(this);
        noteEdit.setHint("补充说明（选填）");
        root.addView(noteEdit);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        // RadioGroup returns -1 when nothing is checked; max raises that to 1, so the first reason
        // is used. A checked id of 3 gives index 2, "政治敏感".
        String reason = REASONS[Math.max(reasonGroup.getCheckedRadioButtonId(), 1) - 1];
        String note = noteEdit.getText().toString().trim();
        // A non-empty note follows the reason after a full-width colon; type and reason are both
        // URL-encoded.
        String url = ApiUrls.getTopicActionUrl(sourceId, uid) + "&action=report&type=" + Uri.encode(type)
                + "&reason=" + Uri.encode(note.length() > 0 ? reason + "：" + note : reason);
        GroupActionRunner.run(this, url, "举报成功，我们会尽快处理", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                // On failure the screen stays open, keeping the choice and note for another try.
                if (success) {
                    finish();
                }
            }
        });
    }
}
