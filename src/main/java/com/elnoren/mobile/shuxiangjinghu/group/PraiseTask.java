package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.fanzhou.to.TData;

import org.json.JSONObject;

/**
 * Sends a praise (or its cancel) to the URL given, and hands the callback the server's answer as
 * a TData: result 1 on success, errorMsg otherwise.
 */
public class PraiseTask extends JsonRequestTask<TData<String>> {

    public PraiseTask(Context context) {
        super(context);
    }

    public void start(String... urls) {
        execute(urls);
    }

    public void startTask(String... urls) {
        execute(urls);
    }

    public void requestPraise(String... urls) {
        execute(urls);
    }

    @Override
    protected TData<String> parse(String body, String[] urls) {
        return toData(body);
    }

    /** {"result":..,"msg":..,"errorMsg":..,"data":..} as a TData; no answer is a network error. */
    static TData<String> toData(String body) {
        TData<String> data = new TData<String>();
        if (body == null) {
            data.setResult(0);
            data.setErrorMsg("网络异常，请稍后重试");
            return data;
        }
        data.setJson(body);
        try {
            JSONObject json = new JSONObject(body);
            data.setResult(json.optInt("result", 0));
            data.setMsg(json.optString("msg", null));
            data.setErrorMsg(json.optString("errorMsg", null));
            Object d = json.opt("data");
            data.setData(d == null || d == JSONObject.NULL ? null : d.toString());
        } catch (Exception e) {
            data.setResult(0);
            data.setErrorMsg("数据解析失败");
        }
        return data;
    }
}
