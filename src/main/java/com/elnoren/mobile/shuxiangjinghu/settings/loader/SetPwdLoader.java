package com.elnoren.mobile.shuxiangjinghu.settings.loader;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** Sets the password at the address in "url"; the answer's result is true or 1 when it was set. */
public class SetPwdLoader extends JsonUrlLoader<SetPwdResult> {

    public SetPwdLoader(Context context, Bundle args, boolean useCache) {
        super(context, args, useCache);
    }

    @Override
    SetPwdResult parse(JSONObject json) {
        SetPwdResult result = new SetPwdResult();
        if (json == null) {
            result.setErrorMsg("网络异常");
            return result;
        }
        Object value = json.opt("result");
        result.setResult(Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value))
                || json.optInt("result", 0) == 1);
        result.setMes(json.optString("mes", json.optString("msg", null)));
        result.setErrorMsg(json.optString("errorMsg", null));
        return result;
    }
}
