// Stand-in for the ZXing-based QR/ISBN scanner screen (com.google.zxing.client.android.CaptureActivity2):
// there is no camera here, so it ends at once, cancelled, unless its intent hands it a scan result
// ("CaptureIsbn"), which it then returns as a successful scan.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity2 extends Activity {

    public static final String EXTRA_RESULT = "CaptureIsbn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = getIntent().getStringExtra(EXTRA_RESULT);
        if (scanned != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, scanned);
            setResult(RESULT_OK, data);
        } else {
            Toast.makeText(this, "无法使用相机扫码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
