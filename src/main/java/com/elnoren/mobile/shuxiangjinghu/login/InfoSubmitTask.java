/*
 * Builds the profile update URL from positional string params and sends it with a GET. The JSON
 * answer becomes a ResponseResult, which goes to the listener after the pre-execute signal.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.HttpUtils;

import org.json.JSONObject;

/**
 * Sends the edited profile of the user. Params: nick, phone, realName, email, checkCode (for a
 * new phone), uid, sex, department. The ResponseResult goes to the listener.
 */
public class InfoSubmitTask extends MyAsyncTask<String, Void, ResponseResult> {
    private TaskCallback2 listener;
    private UserInfo userInfo;

    public void setListener(TaskCallback2 listener) {
        this.listener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void start(String[] params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected ResponseResult doInBackground(String... params) {
        // params needs at least eight entries, in the order of the class comment, or these reads
        // throw.
        String nick = params[0];
        String phone = params[1];
        String realName = params[2];
        String email = params[3];
        String checkCode = params[4];
        // With no uid given, falls back to the set UserInfo's id, or else an empty string.
        String uid = params[5] != null ? params[5] : (userInfo != null ? userInfo.getId() : "");
        String sex = params[6];
        String department = params[7];
        // The format takes uid, realName, nick, phone, email and sex in that order, which is not
        // the params order; enc turns each null into an empty string.
        String url = String.format(ApiUrls2.updateUserUrl, enc(uid), enc(realName), enc(nick),
                enc(phone), enc(email), enc(sex));
        if (checkCode != null && checkCode.length() > 0) {
            url += "&code=" + enc(checkCode);
        }
        // department is sent even when empty, unlike the code, which is added only when non-empty.
        if (department != null) {
            url += "&department=" + enc(department);
        }
        String json = HttpUtils.get(url);
        if (json == null || json.trim().length() == 0) {
            // A missing or empty answer gives null, so the listener must handle a null result.
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A missing msg or errorMsg falls back to the success or failure text.
            return new ResponseResult(root.optInt("result"), root.optString("msg", "修改成功"),
                    root.optString("errorMsg", "修改失败"));
        } catch (Exception e) {
            return new ResponseResult(0, null, "数据出错");
        }
    }

    private static String enc(String s) {
        return HttpUtils.urlEncode(s != null ? s : "");
    }

    @Override
    protected void onPostExecute(ResponseResult result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }
}
