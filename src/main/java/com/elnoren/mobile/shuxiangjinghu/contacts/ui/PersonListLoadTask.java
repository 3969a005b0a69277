/*
 * Fetches one page of class members for ClazzMemberFragment on a background thread and appends
 * them to the fragment's members list. doInBackground downloads the URL in params[0] and parses
 * it, writing the server's total count into fragment.pageIndex. Failures are reported through
 * publishProgress, so onProgressUpdate can show them on the UI thread. onPostExecute appends the
 * page, sets the more-data flag by comparing members with that total, and always completes the
 * refresh and load-more state.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.util.NetUtil;
import com.fanzhou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PersonListLoadTask extends AsyncTask<String, Boolean, List<ContactPersonInfo>> {
    final ClazzMemberFragment fragment;

    PersonListLoadTask(ClazzMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ContactPersonInfo> doInBackground(String... params) {
        // Runs off the UI thread; the network call and JSON parsing both happen here.
        return parsePersonList(params);
    }

    @Override
    protected void onPostExecute(List<ContactPersonInfo> persons) {
        // Runs on the UI thread after doInBackground, so touching the fragment's views is allowed
        // here.
        showPersons(persons);
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        showLoadError(values);
    }

    /**
     * Returns null on an empty response or any parse failure. A missing field anywhere in the
     * chain throws and is caught here. Both the empty response and a parse failure report an
     * error, through publishProgress(false).
     */
    protected List<ContactPersonInfo> parsePersonList(String... params) {
        List<ContactPersonInfo> persons = null;
        // execute must be given the request URL as its first argument.
        String result = NetUtil.httpGet(params[0]);
        if (TextUtils.isEmpty(result)) {
            publishProgress(false);
        } else {
            try {
                // 开始解析获取参数
                JSONObject data = new JSONObject(result);
                JSONArray array = data.optJSONArray("data");
                JSONObject arrayData = array.optJSONObject(0);
                JSONObject jsonPerson = arrayData.optJSONObject("person");
                // Written on the background thread and read in showPersons after the task
                // finishes; it holds the response's "count" field.
                fragment.pageIndex = jsonPerson.optInt("count");
                List<ContactPersonInfo> parsed = new ArrayList<>();
                JSONArray jsonArray = jsonPerson.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    ContactPersonInfo contactPersonInfo = new ContactPersonInfo();
                    // uid and puid both come from the same "userid" field;
                    // ContactPersonClickListener later sends puid to the detail screen.
                    contactPersonInfo.setUid(jsonObject.optString("userid"));
                    contactPersonInfo.setPuid(jsonObject.optString("userid"));
                    contactPersonInfo.setName(jsonObject.optString("username"));
                    contactPersonInfo.setPic(jsonObject.optString("avatarurl"));
                    parsed.add(contactPersonInfo);
                }
                // Assigned only after every entry is parsed, so an exception partway through
                // returns null instead of a partial page.
                persons = parsed;
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress(false);
            }
        }
        return persons;
    }

    protected void showLoadError(Boolean... values) {
        // A value of false means failure. The toast and reload view appear only while members is
        // empty; a failed later page shows nothing and keeps the rows already loaded.
        if (!values[0]) {
            if (fragment.members.isEmpty()) {
                ToastUtil.showToastRes(fragment.context, R.string.exception_data_get_error);
                fragment.reloadView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showPersons(List<ContactPersonInfo> persons) {
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.listView.isRefreshing()) {
            fragment.listView.onRefreshComplete();
        }

        // A null result leaves the list and the more-data flag untouched, but the loading view,
        // pull-refresh and load-more are still reset.
        if (persons != null) {
            // Appends without clearing, so a full reload needs members emptied before the task
            // starts.
            fragment.members.addAll(persons);
            fragment.adapter.notifyDataSetChanged();
            // For example, with a total of 45: after two pages of 20, size 40 < 45 keeps more data
            // on; after a third page of 5, 45 >= 45 turns it off.
            if (fragment.members.size() >= fragment.pageIndex)
                fragment.listView.setHasMoreData(false);
            else
                fragment.listView.setHasMoreData(true);
        }
        // Runs for null results too, so a failed load-more still completes.
        fragment.listView.onLoadMoreComplete(true, null);
    }
}
