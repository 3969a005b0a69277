/*
 * Runs a username and password login off the main thread and hands a TData<LoginResult> to an
 * optional callback. doInBackground turns the first LoginParams into query pairs, asks ApiUrls for
 * the login URL and fetches it with HttpRequester.get. It then parses the reply as JSON into
 * TData<LoginResult>, using a hand-built ParameterizedType. onPreExecute and onPostExecute forward
 * to the callback, which is dropped once the result has been delivered.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;

import com.elnoren.http.client.HttpRequester;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.TextChecker;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录任务
 */
public class LoginTask extends MyAsyncTask<LoginParams, String, TData<LoginResult>> {

    private static final String TAG = LoginTask.class.getSimpleName();

    private Context context;
    private TaskCallback callback;

    public LoginTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(TData<LoginResult> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
        // Clearing the reference after delivery means the callback gets at most one onPostExecute
        // from this task.
        callback = null;
    }

    @Override
    protected TData<LoginResult> doInBackground(LoginParams[] params) {
        return requestLogin(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    /**
     * Only params[0] is read, so a call with no arguments throws before any request is made. An
     * empty or null body is split by connectivity: offline gives result -2 with the
     * validate_error_tip string, and online gives result 0 with a generic network message.
     */
    protected TData<LoginResult> requestLogin(LoginParams... params) {
        List<NameValuePair> pairs = buildParams(params[0]);
        String urlPath = ApiUrls.getLoginUrl(pairs);
        String result = HttpRequester.get(urlPath);

        TData<LoginResult> data = new TData<>();
        if (TextChecker.isEmpty(result)) {
            if (!HttpUtils.isNetworkAvailable(context)) {
                data.setResult(-2);
                data.setErrorMsg(context.getString(R.string.validate_error_tip));
            } else {
                data.setResult(0);
                data.setErrorMsg("网络出错了，请稍后重试吧");
            }
        } else {
            try {
                // Builds the runtime type TData<LoginResult> so the parser is told the payload
                // class and not just the raw TData.
                Type type = newParameterizedType(TData.class, new Type[]{LoginResult.class});
                data = JsonHelper.getInstance().fromJson(result, type);
            } catch (Exception e) {
                data.setResult(0);
                data.setErrorMsg("数据出错");
            }
        }
        return data;
    }

    static ParameterizedType newParameterizedType(final Class<?> rawType,
                                                  final Type... typeArguments) {
        return new ParameterizedTypeImpl(typeArguments, rawType);
    }

    /**
     * Username, password, schoolid and accounttypeid are always sent, with the ids turned to text
     * by "" +, so schoolId 12 becomes "12". phone, email and upwd are sent only when non-empty,
     * and areaid only when non-zero: areaId 0 is left out, while areaId 7 is sent as "7".
     */
    private List<NameValuePair> buildParams(LoginParams params) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("username", params.getUsername()));
        pairs.add(new BasicNameValuePair("password", params.getPassword()));
        pairs.add(new BasicNameValuePair("schoolid", "" + params.getSchoolId()));
        pairs.add(new BasicNameValuePair("accounttypeid", "" + params.getAccountTypeId()));
        if (!TextChecker.isEmpty(params.getPhone())) {
            pairs.add(new BasicNameValuePair("phone", params.getPhone()));
        }
        if (!TextChecker.isEmpty(params.getEmail())) {
            pairs.add(new BasicNameValuePair("email", params.getEmail()));
        }
        if (!TextChecker.isEmpty(params.getUpwd())) {
            pairs.add(new BasicNameValuePair("upwd", params.getUpwd()));
        }
        if (0 != params.getAreaId()) {
            pairs.add(new BasicNameValuePair("areaid", "" + params.getAreaId()));
        }
        return pairs;
    }

    @Override
    public TaskCallback getCallback() {
        return callback;
    }

    public void setCallback(TaskCallback2 callback) {
        this.callback = callback;
    }
}
