/*
 * Turns the JSON answer fetched by JsonUrlLoader into a GetSetPwdModifyResult: no answer gives
 * result -1 with the error message 网络异常; otherwise result, message and error are copied, result
 * falling back to -1 when the key is absent.
 */
package com.elnoren.mobile.shuxiangjinghu.settings.loader;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** Asks (at the address in "url") how the password may be changed; -1 when no answer came. */
public class PwdModifyLoader extends JsonUrlLoader<GetSetPwdModifyResult> {

    public PwdModifyLoader(Context context, Bundle args, boolean useCache) {
        super(context, args, useCache);
    }

    @Override
    GetSetPwdModifyResult parse(JSONObject json) {
        GetSetPwdModifyResult result = new GetSetPwdModifyResult();
        if (json == null) {
            result.setErrorMsg("网络异常");
            return result;
        }
        result.setResult(json.optInt("result", -1));
        // Takes mes, or msg when mes is absent, or null when neither is present.
        result.setMes(json.optString("mes", json.optString("msg", null)));
        result.setErrorMsg(json.optString("errorMsg", null));
        return result;
    }
}
