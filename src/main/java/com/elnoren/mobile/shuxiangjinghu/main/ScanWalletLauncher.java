/*
 * Static helpers that start the barcode scan screen, check its result and open the wallet page in
 * the in-app web viewer.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.google.zxing.client.android.CaptureActivity2;

public class ScanWalletLauncher {
    /**
     * Request code passed to startActivityForResult; isScanResultOk matches it when the result
     * comes back.
     */
    public static final int scanRequestCode = 65501;
    /**
     * Read once, when the class is initialised.
     */
    private static final String walletUrl = ApiUrls.getWalletUrl();

    public static void startScan(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        activity.startActivityForResult(intent, scanRequestCode);
        // Called right after startActivityForResult so these animations apply to that launch.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * True only when the request code is scanRequestCode and the result is RESULT_OK; the returned
     * intent is not inspected.
     */
    public static boolean isScanResultOk(int req, int res, Intent intent) {
        if (req == scanRequestCode && res == Activity.RESULT_OK) {
            return true;
        }
        return false;
    }

    public static void openWallet(Activity activity) {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        // The millisecond suffix gives each opening a distinct URL.
        params.setUrl(walletUrl + "?_st=" + System.currentTimeMillis());
        params.setTitle("钱包");
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }
}
