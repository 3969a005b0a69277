package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.easemob.chat.EMGroup;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Common part of the group chat requests of GroupChatLauncher: posts the fields (or GETs the URL
 * given to execute when there are none) in the background and parses the reply into the group.
 * Result 1 with a group is success; the others are shown and reported as 0.
 */
abstract class GroupTaskBase extends AsyncTask<String, Void, TData<EMGroup>> {

    /** Reply code of a request that needs the invitees to agree first. */
    static final int RESULT_NEED_INVITE = 2;
    /** Reply code of a request that needs the group password. */
    static final int RESULT_NEED_PASSWORD = 3;

    final GroupChatLauncher launcher;
    final String url;
    final List<NameValuePair> params;

    GroupTaskBase(GroupChatLauncher launcher, String url, List<NameValuePair> params) {
        this.launcher = launcher;
        this.url = url;
        this.params = params;
    }

    @Override
    protected TData<EMGroup> doInBackground(String... args) {
        String target = url;
        if (TextUtils.isEmpty(target) && args != null && args.length > 0) {
            target = args[0];
        }
        String response = null;
        try {
            response = params != null ? HttpUtils.post(target, params) : HttpUtils.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(response)) {
            TData<EMGroup> failed = new TData<EMGroup>();
            failed.setResult(0);
            failed.setErrorMsg("网络连接失败");
            return failed;
        }
        return launcher.parseGroupResponse(response);
    }

    @Override
    protected void onPostExecute(TData<EMGroup> result) {
        if (result.getResult() == 1 && result.getData() != null) {
            onGroup(result.getData());
        } else {
            onFailed(result);
        }
    }

    abstract void onGroup(EMGroup group);

    void onFailed(TData<EMGroup> result) {
        String error = result.getErrorMsg();
        ToastUtils.showText(launcher.context, TextUtils.isEmpty(error) ? "操作失败" : error);
        reportResult(0);
    }

    void reportResult(int value) {
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(value));
        }
    }
}
