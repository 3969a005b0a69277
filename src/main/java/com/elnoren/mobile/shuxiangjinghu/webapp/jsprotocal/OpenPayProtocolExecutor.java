/*
 * Starts the payment screen from a web page request and reacts when it returns. The "category" and
 * "returntype" values from the request are kept in fields until then. They decide whether the web
 * page is notified or the hosting activity is closed.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.pay.ui.PayActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：唤起支付
 */
public class OpenPayProtocolExecutor extends BaseJsClient {
    /**
     * An arithmetic right shift by 17 keeps the top 15 bits of the string's hash, with the sign.
     * The code therefore always falls in -16384..16383 and is fixed for every run.
     */
    public static final int REQUEST_CODE_PAY = ("OpenPayJsProtocalExecutor".hashCode() >> 17);

    /**
     * Stored from the last request because the payment result arrives later in onActivityResult. A
     * second request before that result overwrites both values.
     */
    private int returnType;
    private int category;

    public OpenPayProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_PAY";
    }

    @Override
    public void execute(String data) {
        openPay(data);
    }

    /**
     * 打开
     *
     * @param data json字符串
     */
    private void openPay(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObjct = new JSONObject(data);
                int money = jsonObjct.optInt("money");
                String orderInfo = jsonObjct.optString("orderInfo");
                String orderTitle = jsonObjct.optString("orderTitle");
                category = jsonObjct.optInt("category");
                // Missing keys default to 0 for numbers and to an empty string for text.
                returnType = jsonObjct.optInt("returntype");
                Intent intent = new Intent(activity, PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("money", money);
                bundle.putString("orderInfo", orderInfo);
                bundle.putString("orderTitle", orderTitle);
                bundle.putInt("category", category);
                intent.putExtras(bundle);
                // Uses the client's own startActivityForResult rather than the activity's, so the
                // result is expected back through this client's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_PAY);
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY && resultCode==Activity.RESULT_OK) {
            // returntype 1 keeps the page open and tells it about the payment. Any other value
            // closes the hosting activity.
            if(returnType == 1){
                webClient.sendEvent("CLIENT_OPEN_PAY");
            }else{
                // Category 3 closes without setting a result. Other categories hand the caller a
                // "paySuccess" flag. For example, returntype 0 with category 2 sets RESULT_OK with
                // paySuccess=true and then finishes.
                if(category != 3) {
                    Intent intent = new Intent();
                    intent.putExtra("paySuccess", true);
                    activity.setResult(Activity.RESULT_OK,intent);
                }
                activity.finish();
            }
        }
    }
}
