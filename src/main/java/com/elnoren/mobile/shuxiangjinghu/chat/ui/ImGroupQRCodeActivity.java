/*
 * Shows a group chat's name and a QR code in a vertical layout built in code. The group id is
 * taken from the "imGroupName" entry of the "args" bundle extra. The QR code encodes QR_PREFIX
 * followed by that id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.group.QRCodeUtils;
import com.fanzhou.util.DensityUtil;

/**
 * The QR code of a group chat ("imGroupName" in the "args" bundle). Scanning it
 * ("appqr://chatgroup/" + the group id) opens AddImGroupByQRCodeActivity.
 */
public class ImGroupQRCodeActivity extends FragmentHost {

    public static final String QR_PREFIX = "appqr://chatgroup/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        // The value under "imGroupName" is used as the group id in the rest of this method.
        String groupId = args != null ? args.getString("imGroupName") : null;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView nameView = new TextView(this);
        nameView.setTextSize(18);
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView);
        ImageView qrView = new ImageView(this);
        // One size in pixels, taken from 240 dp, is used both for the image view and for the
        // bitmap, so the code fills the view without scaling.
        int size = DensityUtil.dp2px(this, 240.0F);
        root.addView(qrView, new LinearLayout.LayoutParams(size, size));
        TextView tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView);
        setContentView(root);
        // Without an id the screen shows only the error tip: no name and no code.
        if (TextUtils.isEmpty(groupId)) {
            tipView.setText("获取群聊信息失败");
            return;
        }
        EMGroup group = ChatManager2.getGroupWithMembers(groupId);
        // A group that cannot be found, or one isUnnamedGroup reports as unnamed, shows the
        // generic "群聊" title instead of its name.
        nameView.setText(group == null || ChattingActivity.isUnnamedGroup(group) ? "群聊" : group.getGroupName());
        Bitmap bitmap = QRCodeUtils.createQRCode(QR_PREFIX + groupId, size);
        // When the bitmap cannot be made the image view stays empty, but the scan hint below is
        // still shown.
        if (bitmap != null) {
            qrView.setImageBitmap(bitmap);
        }
        tipView.setText("扫一扫二维码，加入该群聊");
    }
}
