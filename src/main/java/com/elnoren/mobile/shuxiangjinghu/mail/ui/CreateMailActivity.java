/*
 * Builds the compose screen entirely in code: a bar with cancel, title and send, then receiver,
 * subject and content fields. The content field fills the rest of the height. Tapping send checks
 * that receivers are given and fills a Mail. It then waits for MailManager.send's answer,
 * finishing the activity on success and staying open with a toast on failure.
 */
package com.elnoren.mobile.shuxiangjinghu.mail.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.mail.Mail;
import com.elnoren.mobile.shuxiangjinghu.mail.manager.MailManager;
import com.fanzhou.util.ToastUtils;

/** Writes a mail and sends it (发送) through the mail server. */
public class CreateMailActivity extends Activity {

    private EditText receiversEdit;
    private EditText subjectEdit;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 12 dp to pixels; at a density of 2.0 this is (int)24.0 = 24 px of padding on
        // every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("取消");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText("写邮件");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title take all the space between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        receiversEdit = new EditText(this);
        receiversEdit.setHint("收件人");
        // The e-mail address variation asks the keyboard for an address layout; the text itself is
        // not validated.
        receiversEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(receiversEdit);
        subjectEdit = new EditText(this);
        subjectEdit.setHint("主题");
        root.addView(subjectEdit);
        contentEdit = new EditText(this);
        contentEdit.setHint("正文");
        contentEdit.setGravity(Gravity.TOP);
        // Height 0 with weight 1 makes the content field grow to fill whatever height the fields
        // above leave.
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void send() {
        // Receivers and subject are trimmed, while the content below is kept exactly as typed.
        String receivers = receiversEdit.getText().toString().trim();
        String subject = subjectEdit.getText().toString().trim();
        // A blank receiver field stops here with a toast, so no mail is built and nothing reaches
        // the server.
        if (receivers.length() == 0) {
            ToastUtils.showText(this, "请填写收件人");
            return;
        }
        Mail mail = new Mail();
        mail.setReceivers(receivers);
        // A subject of only spaces trims to "" and is replaced by the placeholder, so a sent mail
        // never has an empty subject.
        mail.setSubject(subject.length() == 0 ? "（无主题）" : subject);
        mail.setContent(contentEdit.getText().toString());
        // The mail's time is still 0 here, so MailManager.send stamps it with the current time.
        if (MailManager.getInstance(this).send(mail)) {
            ToastUtils.showText(this, "邮件已发送");
            finish();
        } else {
            ToastUtils.showText(this, "邮件发送失败");
        }
    }
}
