package com.elnoren.mobile.shuxiangjinghu.login;

import com.fanzhou.scholarship.document.EmailBindResult;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Plain account requests whose answer is {"status":n,"msg":"..."} (completing the e-mail of the
 * user). A request that fails gives status 0 with the reason.
 */
public class LoginApi {

    public static EmailBindResult requestResult(String url) {
        return requestEmailBindResult(url);
    }

    public static EmailBindResult requestEmailBindResult(String url) {
        String json = HttpUtils.get(url);
        if (json == null || json.trim().length() == 0) {
            return new EmailBindResult(0, "网络出错了，请稍后重试吧");
        }
        try {
            JSONObject root = new JSONObject(json);
            return new EmailBindResult(root.optInt("status"), root.optString("msg", null));
        } catch (Exception e) {
            return new EmailBindResult(0, "数据出错");
        }
    }
}
