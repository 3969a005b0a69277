/*
 * Validates an invitation code. The background step builds the query from the code, the logged-in
 * uid from LoginManager, the optional params, the unit count and the app version, then sends it
 * and parses the answer as TMsgNew<ValidInvitationCodeResult>. request, executeTask and validate
 * each just execute the task. The callback is told before the request and gets the result after
 * it.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsgNew;
import com.fanzhou.util.AppVersionInfo;
import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends an invitation code for the current user. Params: the code, then optionally the account
 * type, a password or completed value, and mustBindHome. The answer is a
 * TMsgNew&lt;ValidInvitationCodeResult&gt; handed to the callback.
 */
public class InviteCodeRequest extends MyAsyncTask<String, Void, TMsgNew<ValidInvitationCodeResult>> {
    private final Context context;
    private TaskCallback2 callback;
    /**
     * Stays 0 until set, and 0 means unitCount is not sent.
     */
    private int unitCount;

    public InviteCodeRequest(Context context) {
        this.context = context;
    }

    public void setCallback(TaskCallback2 callback) {
        this.callback = callback;
    }

    /** How many invitation units the user has; sent so the server can pick among them. */
    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public void request(String[] params) {
        execute(params);
    }

    public void executeTask(String[] params) {
        execute(params);
    }

    public void validate(String[] params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsgNew<ValidInvitationCodeResult> doInBackground(String... params) {
        // Only params[0] is required; later entries may be absent or null and are then skipped,
        // e.g. {"ABC", null, "1"} sends invitecode and value but no accountType or mustBindHome.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("invitecode", params[0]));
        pairs.add(new BasicNameValuePair("uid", LoginManager.getInstance(context).getUid()));
        if (params.length > 1 && params[1] != null) {
            pairs.add(new BasicNameValuePair("accountType", params[1]));
        }
        if (params.length > 2 && params[2] != null) {
            pairs.add(new BasicNameValuePair("value", params[2]));
        }
        if (params.length > 3 && params[3] != null) {
            pairs.add(new BasicNameValuePair("mustBindHome", params[3]));
        }
        if (unitCount > 0) {
            pairs.add(new BasicNameValuePair("unitCount", String.valueOf(unitCount)));
        }
        // The app version is sent with every request.
        pairs.add(new BasicNameValuePair("version", AppVersionInfo.versionName));
        TMsgNew<ValidInvitationCodeResult> result = null;
        try {
            String json = com.fanzhou.util.HttpUtils.get(ApiUrls.getValidateInviteCodeUrl(pairs));
            if (json != null && json.trim().length() > 0) {
                result = JsonHelper.getInstance().fromJson(json,
                        new TypeToken<TMsgNew<ValidInvitationCodeResult>>() {
                        }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed request, an empty answer or a parse error all end here with result 0 and a
        // retry message, so the callback never gets null.
        if (result == null) {
            result = new TMsgNew<ValidInvitationCodeResult>();
            result.setResult(0);
            result.setErrorMsg("邀请码验证失败，请稍后重试");
        }
        return result;
    }

    @Override
    protected void onPostExecute(TMsgNew<ValidInvitationCodeResult> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
