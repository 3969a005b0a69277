// Stand-in for the maker's e-book reader (com.elnoren.widget): a plain activity that opens the book file it was handed and shows it.
package com.elnoren.widget;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Opened with ACTION_VIEW and a file Uri. Shows the book's name and size, and the text itself
 * for plain-text books; the page renderer of other formats is not part of this stand-in.
 */
public class ReaderEx4Phone extends Activity {

    static final int MAX_TEXT_BYTES = 512 * 1024;

    TextView titleView;
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : uri.getPath();
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "没有可打开的图书", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        File file = new File(path);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(this);
        contentView = new TextView(this);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        scroll.addView(contentView);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        titleView.setText(file.getName());
        setTitle(file.getName());
        if (!file.isFile()) {
            contentView.setText("文件不存在：" + file.getAbsolutePath());
        } else if (file.getName().toLowerCase(Locale.US).endsWith(".txt")) {
            try {
                contentView.setText(readText(file));
            } catch (IOException e) {
                contentView.setText("无法读取文件：" + e.getMessage());
            }
        } else {
            contentView.setText("文件：" + file.getAbsolutePath() + "\n大小：" + file.length() + " 字节");
        }
    }

    static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (out.size() < MAX_TEXT_BYTES && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
