/*
 * Background task that fetches the current user's group list. It reads the stored bbs ids for the
 * user and unit, joins them with commas and posts them to the group list URL. It then parses the
 * list from the JSON reply and lets GroupUnreadManager check unread state before returning the
 * list. onPostExecute passes that list, or null on any failure, to the optional TaskCallback, so
 * setCallback has to be called before the task finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadManager;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.JsonListParser;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.TextChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GroupLoadTask extends MyAsyncTask<Void, Void, Object> {
    private Context context;
    private TaskCallback callback;

    public GroupLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Void... params) {
        UserInfo user = LoginManager.getInstance(context).getUser();
        List<String> ids = ResourceDao2.getInstance(context).getBbsIds(user.getId(),user.getUnitId());

        // With no stored ids, no request is made and the result is null.
        if (ids != null && !ids.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int size = ids.size();

            // The separator is added only between items, so ids [a, b, c] give "a,b,c" with no
            // trailing comma.
            for (int i = 0; i < size; i++) {
                String key = ids.get(i);
                builder.append(key);
                if (i < size - 1) {
                    builder.append(",");
                }
            }

            String url = ApiUrls.getGroupListUrl(user.getId());
            List<NameValuePair> lst = new ArrayList<NameValuePair>();
            lst.add(new BasicNameValuePair("bbsids", builder.toString()));
            String sr = HttpUtils.requestString(url, lst);
            // An empty reply falls through to the null result.
            if (!TextChecker.isEmpty(sr)) {
                try {
                    JSONObject objectResult = new JSONObject(sr);
                    int result = objectResult.getInt("result");
                    // Only result 1 counts as success. Any other value returns null, and so does a
                    // missing key or malformed JSON, after the exception is printed.
                    if (result == 1) {
                        JSONObject data = objectResult.getJSONObject("data");
                        String listJson = data.getString("list");
                        List<Group> list = JsonListParser.parseList(listJson, Group.class);
                        // Unread state is checked here on the background thread, before the list
                        // reaches the callback.
                        GroupUnreadManager.getInstance(context).checkUnread(list);

                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // Without a callback the loaded list is simply dropped.
        if (callback != null) {
            callback.onPostExecute(object);
        }
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
