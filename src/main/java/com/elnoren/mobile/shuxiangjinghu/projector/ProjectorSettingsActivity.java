/*
 * Builds its screen in code from the devices that ProjectorDevice.discover returns, one button per
 * device plus a close button. A tap runs project, which connects the device and makes it the
 * running projection of the shared ClassScreenProjector. It then shows the handed-over page or
 * document on it and closes the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.projector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.projector.classscreenprojector.ClassScreenProjector;
import com.elnoren.projector.ProjectorDevice;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * The projector set-up: lists the projectors in reach; a tap connects to one, which becomes the
 * running projection and shows what was handed over (extra "data": the page's JSON with its "url";
 * extra "filepath": a document), and the screen closes. 关闭 closes it without projecting.
 */
public class ProjectorSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("投屏");
        root.addView(title);
        TextView tip = new TextView(this);
        List<ProjectorDevice> devices = ProjectorDevice.discover();
        // When no device is found, only the tip and the close button appear.
        tip.setText(devices.isEmpty() ? "未找到可用的投屏设备" : "选择投屏设备");
        tip.setPadding(0, pad, 0, pad);
        root.addView(tip);
        for (final ProjectorDevice device : devices) {
            Button item = new Button(this);
            item.setText(device.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    project(device);
                }
            });
            root.addView(item);
        }
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private void project(ProjectorDevice device) {
        device.connect();
        ClassScreenProjector projector = ClassScreenProjector.getInstance();
        // setProjection disconnects a different projection that was running before.
        projector.setProjection(device);
        String data = getIntent().getStringExtra("data");
        String file = getIntent().getStringExtra("filepath");
        // The page wins when both extras are set. "data" goes through openUrl, which reads its
        // "url", while a file path goes straight to the device. If neither is set, the device is
        // only connected.
        if (data != null) {
            projector.openUrl(data);
        } else if (file != null) {
            device.show(file);
        }
        // The toast and the closing happen even when openUrl could not parse the JSON and showed
        // nothing.
        ToastUtils.showText(this, "已投屏到" + device.getName());
        finish();
    }
}
