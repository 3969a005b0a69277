/*
 * Static help screen that explains how to get files into the PC-sync cloud-drive folder. onCreate
 * inflates the layout, then initViews sets the title from a string resource, shows the description
 * layout and fills two tip views with the fixed instruction texts. The only interaction is the
 * left button, which closes the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudTextView;

public class CloudFileDescriptionActivity extends FragmentHost implements
        View.OnClickListener {

    private TextView titleView;
    private Button closeButton;
    private CloudTextView tip1View;
    private CloudTextView tip2View;
    private TextView tip3View;
    private View descriptionLayout;

    /**
     * The instruction texts are hard-coded constants set directly on the views rather than loaded
     * from string resources, so changing them means editing these fields.
     */
    private static final String tip1Text = "在电脑端登录示例网站个人空间（登录地址：www.sample.example），在“电脑同步云盘”页面上传文件";
    private static final String tip2Text = "在电脑上下载安装“示例云盘”客户端软件（下载地址：pan.sample.example），拷贝文件至“电脑同步云盘”文件夹";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file_description);
        initViews();

    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.btnLeft);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.bookCollections_PCSyncCloudDrive));

        tip1View = (CloudTextView) findViewById(R.id.tvTip1);
        tip2View = (CloudTextView) findViewById(R.id.tvTip2);
        tip3View = (TextView) findViewById(R.id.tvTip3);
        descriptionLayout = findViewById(R.id.description_layout);
        // The description layout is made visible in code, so it shows whatever visibility the
        // layout file gives it.
        descriptionLayout.setVisibility(View.VISIBLE);

        tip1View.setText(tip1Text);
        tip2View.setText(tip2Text);

    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled; any other view using this listener does nothing.
        if (v.getId() == R.id.btnLeft) {
            finish();
        }
    }


}
