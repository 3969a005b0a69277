/*
 * Builds its layout in code: the group name, a square image and a hint. It then encodes the group
 * id and the current time as JSON into a QR bitmap. Without the args bundle or the group, the
 * screen closes before any view is built. If the JSON cannot be built or QrCodeUtil returns null,
 * the hint shows a failure text instead of the code.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.QrCodeUtil;
import com.fanzhou.util.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组二维码: the group ("groupInfo" in the "args" bundle) as the QR code that AddGroupByQrFragment reads.
 */
public class GroupQRCodeActivity extends SwipeModeActivity {
    /**
     * Used both for the image view's layout size and for the bitmap size, in raw pixels, so the
     * bitmap fills the view one to one.
     */
    private static final int SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        Group group = args == null ? null : (Group) args.getParcelable("groupInfo");
        if (group == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView name = new TextView(this);
        name.setText(group.getName());
        root.addView(name);
        ImageView codeView = new ImageView(this);
        root.addView(codeView, new LinearLayout.LayoutParams(SIZE, SIZE));
        TextView hint = new TextView(this);
        hint.setText("扫一扫二维码，加入小组");
        root.addView(hint);
        setContentView(root);
        // What the scanners take (AddGroupByQrFragment): "GROUP:", then after "d=" the hex of
        // {"c":circle id,"t":time} DES-encrypted with the QR key.
        Bitmap bitmap = null;
        try {
            // The time is the current millisecond count as a string, so each opening of the screen
            // yields a different code.
            JSONObject json = new JSONObject().put("c", group.getId()).put("t", String.valueOf(System.currentTimeMillis()));
            bitmap = QrCodeUtil.createQrCode("GROUP:d=" + ErrorUtils.encrypt("YOUR_QR_KEY", json.toString()), SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            codeView.setImageBitmap(bitmap);
        } else {
            hint.setText("二维码生成失败");
        }
    }
}
