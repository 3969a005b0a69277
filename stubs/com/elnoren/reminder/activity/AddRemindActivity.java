// Stand-in for the maker's reminder module (com.elnoren.reminder.activity): the screen that makes a new reminder.
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elnoren.reminder.bean.RemindBean;

import java.util.Calendar;

/**
 * Asks for what happens, when, and how long before to remind. "完成" returns RESULT_OK with the
 * new, not yet stored RemindBean under the extra "reminder"; the caller stores it with its item.
 * Extra "fromFlag" tells where it was opened from.
 */
public class AddRemindActivity extends Activity {

    static final String[] ADVANCE_LABELS = {"准时提醒", "提前5分钟", "提前15分钟", "提前1小时", "提前1天"};
    static final long[] ADVANCE_MILLIS = {0L, 5 * 60000L, 15 * 60000L, 60 * 60000L, 24 * 60 * 60000L};

    EditText contentEdit;
    TextView timeText;
    Spinner advanceSpinner;
    Button doneButton;
    final Calendar happenTime = Calendar.getInstance();
    int fromFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromFlag = getIntent().getIntExtra("fromFlag", 0);
        setTitle("添加提醒");
        happenTime.add(Calendar.HOUR_OF_DAY, 1);
        happenTime.set(Calendar.MINUTE, 0);
        happenTime.set(Calendar.SECOND, 0);
        happenTime.set(Calendar.MILLISECOND, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);

        contentEdit = new EditText(this);
        contentEdit.setHint("提醒内容");
        root.addView(contentEdit);

        timeText = new TextView(this);
        timeText.setPadding(0, pad, 0, pad);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        root.addView(timeText);

        advanceSpinner = new Spinner(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ADVANCE_LABELS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        advanceSpinner.setAdapter(adapter);
        root.addView(advanceSpinner);

        doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(doneButton);

        setContentView(root);
        showTime();
    }

    void showTime() {
        timeText.setText("时间：" + DateFormat.format("yyyy-MM-dd HH:mm", happenTime));
    }

    void pickDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                happenTime.set(year, month, day);
                showTime();
                pickTime();
            }
        }, happenTime.get(Calendar.YEAR), happenTime.get(Calendar.MONTH),
                happenTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    void pickTime() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                happenTime.set(Calendar.HOUR_OF_DAY, hour);
                happenTime.set(Calendar.MINUTE, minute);
                showTime();
            }
        }, happenTime.get(Calendar.HOUR_OF_DAY), happenTime.get(Calendar.MINUTE), true).show();
    }

    void done() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入提醒内容", Toast.LENGTH_SHORT).show();
            return;
        }
        long now = System.currentTimeMillis();
        long happen = happenTime.getTimeInMillis();
        if (happen <= now) {
            Toast.makeText(this, "提醒时间必须晚于当前时间", Toast.LENGTH_SHORT).show();
            return;
        }
        int advance = advanceSpinner.getSelectedItemPosition();
        RemindBean bean = new RemindBean();
        bean.remindContent = content;
        bean.happenTime = happen;
        bean.setRemindTime(Math.max(now, happen - ADVANCE_MILLIS[Math.max(advance, 0)]));
        bean.setCreatTime(now);
        Intent data = new Intent();
        data.putExtra("reminder", bean);
        setResult(RESULT_OK, data);
        finish();
    }
}
