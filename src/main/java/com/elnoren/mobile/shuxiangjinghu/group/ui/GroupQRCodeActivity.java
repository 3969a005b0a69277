package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 小组二维码: the group ("groupInfo" in the "args" bundle) as the QR code that AddGroupByQrFragment reads.
 */
public class GroupQRCodeActivity extends SwipeModeActivity {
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
        try {
            // What the scanners take (AddGroupByQrFragment): "GROUP:", then after "d=" the hex of
            // {"c":circle id,"t":time} DES-encrypted with the QR key.
            JSONObject json = new JSONObject().put("c", group.getId()).put("t", String.valueOf(System.currentTimeMillis()));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("YOUR_QR_KEY".getBytes("UTF-8"))));
            StringBuilder content = new StringBuilder("GROUP:d=");
            for (byte b : cipher.doFinal(json.toString().getBytes("UTF-8"))) {
                content.append(String.format("%02x", b));
            }
            BitMatrix matrix = new QRCodeWriter().encode(content.toString(), BarcodeFormat.QR_CODE, SIZE, SIZE);
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            codeView.setImageBitmap(bitmap);
        } catch (Exception e) {
            hint.setText("二维码生成失败");
        }
    }
}
