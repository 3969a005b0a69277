/*
 * Shows the order from the intent extras "orderTitle" and "money" with a back button. It sets
 * RESULT_CANCELED when created, so a caller that started it for a result sees the order as not
 * paid however the screen closes.
 */
package com.elnoren.mobile.shuxiangjinghu.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the payment service (none is reachable from this build): shows the order
 * ("orderTitle", "money" in fen) and always ends unpaid (RESULT_CANCELED).
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String title = extras != null ? extras.getString("orderTitle") : null;
        // Missing extras give a money of 0, and the title falls back to "订单".
        int money = extras != null ? extras.getInt("money") : 0;
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView order = new TextView(this);
        order.setTextSize(18);
        // Money is in fen: 1234 becomes "12.34 元" and 5 becomes "0.05 元", with the remainder
        // padded to two digits.
        order.setText((title == null ? "订单" : title) + "\n金额：" + (money / 100) + "." + String.format("%02d", money % 100) + " 元");
        root.addView(order);
        TextView tip = new TextView(this);
        tip.setText("支付服务暂不可用，未支付");
        tip.setPadding(0, pad, 0, pad);
        root.addView(tip);
        Button close = new Button(this);
        close.setText("返回");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
        setResult(RESULT_CANCELED);
    }
}
