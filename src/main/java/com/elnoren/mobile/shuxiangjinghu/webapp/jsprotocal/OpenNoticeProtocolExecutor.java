/*
 * Opens one notice's detail screen from a web page request that carries the notice and class ids
 * in JSON.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开通知的JS协议
 */
public class OpenNoticeProtocolExecutor extends BaseJsClient {

    public OpenNoticeProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_NOTICE_BYID";
    }

    @Override
    public void execute(String data) {
        openNotice(data);
    }


    /**
     * 打开通知
     *
     * @param data json字符串
     */
    private void openNotice(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObjct = new JSONObject(data);
                int noticeId = jsonObjct.optInt("NoticeID");
                int classId = jsonObjct.optInt("ClazzId");
                // optInt yields 0 for a missing or non-numeric "NoticeID", so 0 means there is
                // nothing to open. For example, {"ClazzId":5} opens nothing. A missing "ClazzId",
                // by contrast, is still sent, as 0.
                if(noticeId!=0) {
                    Intent intent = new Intent(activity, NoticeBodyActivity.class);
                    intent.putExtra("noticeId",noticeId);
                    intent.putExtra("clazzId",classId);
                    activity.startActivity(intent);
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
    }
}
