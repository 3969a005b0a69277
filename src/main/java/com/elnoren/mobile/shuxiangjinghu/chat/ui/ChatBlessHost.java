package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a red packet ("发红包"): the amount, the number of packets (one in a single chat, at most
 * "memberCount" in a group) and the blessing. The server turns them into a red packet attachment
 * (type 19), which is the screen's result ("attachment"); where it goes is told by the
 * RedPaperParam in "attachs" (stype 1 group chat, 2 single chat, 3 group topic).
 */
public class ChatBlessHost extends BaseFragment2 {

    static final String DEFAULT_BLESS = "好好学习，天天向上";

    RedPaperParam param;
    int memberCount;
    EditText moneyInput;
    EditText countInput;
    EditText blessInput;
    Button sendButton;
    View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        Intent intent = context.getIntent();
        Bundle args = getArguments() != null ? getArguments() : intent.getExtras();
        if (args != null) {
            param = args.getParcelable("attachs");
            memberCount = args.getInt("memberCount", 0);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        Button back = new Button(context);
        back.setText("取消");
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText("发红包");
        title.setTextSize(18);
        root.addView(title);
        moneyInput = new EditText(context);
        moneyInput.setHint("总金额（元）");
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(moneyInput);
        countInput = new EditText(context);
        countInput.setHint(memberCount > 0 ? "红包个数（本群共" + memberCount + "人）" : "红包个数");
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (param != null && "2".equals(param.getStype())) {
            countInput.setText("1");
            countInput.setEnabled(false);
        }
        root.addView(countInput);
        blessInput = new EditText(context);
        blessInput.setHint(DEFAULT_BLESS);
        root.addView(blessInput);
        sendButton = new Button(context);
        sendButton.setText("塞钱进红包");
        root.addView(sendButton);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return root;
    }

    void send() {
        double money;
        int count;
        try {
            money = Double.parseDouble(moneyInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        try {
            count = Integer.parseInt(countInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (money <= 0) {
            ToastUtils.showText(getActivity(), "请输入红包金额");
            return;
        }
        if (count <= 0) {
            ToastUtils.showText(getActivity(), "请输入红包个数");
            return;
        }
        if (money / count < 0.01) {
            ToastUtils.showText(getActivity(), "单个红包金额不能少于0.01元");
            return;
        }
        String bless = blessInput.getText().toString().trim();
        if (TextUtils.isEmpty(bless)) {
            bless = blessInput.getHint() != null ? blessInput.getHint().toString() : DEFAULT_BLESS;
        }
        final List<NameValuePair> pairs = new ArrayList<>();
        if (param != null) {
            pairs.add(new BasicNameValuePair("stype", param.getStype()));
            pairs.add(new BasicNameValuePair("sid", param.getSid()));
            pairs.add(new BasicNameValuePair("name", param.getName()));
        }
        pairs.add(new BasicNameValuePair("money", String.valueOf(money)));
        pairs.add(new BasicNameValuePair("count", String.valueOf(count)));
        pairs.add(new BasicNameValuePair("bless", bless));
        sendButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                String response = HttpUtils.post(ApiUrls.getRedPacketAttachUrl(), pairs);
                if (TextUtils.isEmpty(response)) {
                    return "网络异常，请稍后重试";
                }
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("result") == 1 && data != null) {
                        return JsonHelper.getInstance().fromJson(data.toString(), Attachment.class);
                    }
                    String msg = json.optString("errorMsg");
                    return TextUtils.isEmpty(msg) ? "红包发送失败" : msg;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "红包发送失败";
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!isAdded()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                if (result instanceof Attachment) {
                    Intent data = new Intent();
                    data.putExtra("attachment", (Attachment) result);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    ToastUtils.showText(getActivity(), String.valueOf(result));
                }
            }
        }.execute();
    }
}
