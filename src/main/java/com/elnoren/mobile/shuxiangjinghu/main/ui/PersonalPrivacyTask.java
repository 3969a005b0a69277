/*
 * Async task that fetches JSON from the URL in params[0] and parses it into a TMsgList of
 * PersonalPrivacy records. An empty URL, an empty response or any exception yields a TMsgList with
 * result 0 and an error message. If the task is cancelled after the request, it yields null. The
 * optional callback is told before and after the run through the task's pre- and post-execute
 * hooks.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;

import com.elnoren.core.util.StrUtil;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 查询用户隐私协议信息
 */
public class PersonalPrivacyTask extends MyAsyncTask<String, Integer, TMsgList<PersonalPrivacy>> {

    private TaskCallback callback;
    private Context context;

    public PersonalPrivacyTask(Context context) {
        this.context = context;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    protected TMsgList<PersonalPrivacy> doInBackground(String... params) {
        return loadPersonalPrivacy(params);
    }

    protected TMsgList<PersonalPrivacy> loadPersonalPrivacy(String... params) {
        // params must hold at least one element; an empty array throws here, before the try block.
        String url = params[0];
        TMsgList<PersonalPrivacy> result = null;
        try {
            if (StringUtils.isEmpty(url)) {
                return buildErrorResult(context, null, context.getString(R.string.exception_url_is_empty));
            }
            String json = HttpUtils.httpGet(url, false);
            // Checked after the blocking GET, so a task cancelled during the request skips parsing
            // and returns null.
            if (isCancelled()) {
                return null;
            }
            if (StrUtil.isEmpty(json)) {
                return buildErrorResult(context, null, context.getString(R.string.exception_data_get_error));
            } else {
                // The generic type is built at runtime because TMsgList.class alone would not tell
                // the parser that the elements are PersonalPrivacy.
                Type type = newParameterizedType(TMsgList.class, PersonalPrivacy.class);
                result = (TMsgList<PersonalPrivacy>) JsonHelper.getInstance().fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = buildErrorResult(context, e, null);
        }
        return result;
    }

    /**
     * An exception's message takes precedence over info; when both are null, the error message is
     * null.
     */
    private TMsgList<PersonalPrivacy> buildErrorResult(Context context, Exception e, String info) {
        TMsgList<PersonalPrivacy> result = new TMsgList<>();
        result.setResult(0);
        if (e != null) {
            result.setErrorMsg(ErrorUtils.getErrorMessage(context, e));
        } else {
            result.setErrorMsg(info);
        }
        return result;
    }

    @Override
    protected void onPostExecute(TMsgList<PersonalPrivacy> result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    /**
     * Wraps the arguments with no owner type; for example, (TMsgList.class, PersonalPrivacy.class)
     * describes TMsgList<PersonalPrivacy>.
     */
    static ParameterizedType newParameterizedType(Class raw, Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }

}
