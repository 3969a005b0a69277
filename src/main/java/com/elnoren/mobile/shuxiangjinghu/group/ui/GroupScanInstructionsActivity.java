/*
 * Builds a static help screen in code: a back button using ScanInstructionsBackListener, then a
 * fixed text of four numbered steps about joining a group by QR code.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 扫码加入说明: how joining a group by QR code works.
 */
public class GroupScanInstructionsActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new ScanInstructionsBackListener(this));
        root.addView(back);
        TextView text = new TextView(this);
        text.setText("1. 在小组资料中打开\u201c小组二维码\u201d。\n"
                + "2. 其他成员用\u201c扫一扫\u201d扫描二维码。\n"
                + "3. 加入需验证的小组时，扫码后需等待管理员同意。\n"
                + "4. 小组关闭二维码后，二维码将不能再用于加入小组。");
        root.addView(text);
        setContentView(root);
    }
}
