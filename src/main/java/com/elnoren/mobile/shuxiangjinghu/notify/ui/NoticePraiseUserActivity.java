/*
 * Fetches, in one request, the users who liked a single notice and lists each one's name and
 * school. onCreate reads the notice id and like count from the intent, wires the back and retry
 * views, and calls loadData. loadData fetches the page off the main thread and hands the response
 * to parse. onPostExecute then replaces the shared users list that UserAdapter reads from.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a notice (extras "noticeId", "praiseCount"): name and school, loaded at
 * once; a failed load shows the retry view.
 */
public class NoticePraiseUserActivity extends FragmentHost {
    /**
     * Only page 1 is requested, with this size, and nothing asks for further pages, so the list
     * holds at most what that one response returns.
     */
    static final int PAGE_SIZE = 100;
    View reloadView;
    private View loadingView;
    private final List<PraiseUser> users = new ArrayList<PraiseUser>();
    private UserAdapter adapter;
    private String noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_praise_users);
        // The id is read as an int extra and turned into text for the URL, so a missing extra
        // becomes "0".
        noticeId = String.valueOf(getIntent().getIntExtra("noticeId", 0));
        int count = getIntent().getIntExtra("praiseCount", 0);
        ((TextView) findViewById(R.id.tvTitle)).setText(count > 0 ? count + "人觉得很赞" : "点赞的人");
        findViewById(R.id.btnLeft).setOnClickListener(new PraiseBackClickListener(this));
        reloadView = findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new PraiseRetryClickListener(this));
        loadingView = findViewById(R.id.viewLoading);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new UserAdapter();
        listView.setAdapter(adapter);
        loadData();
    }

    final void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        final String url = ApiUrls.getNoticePraiseUsersUrl(this, noticeId, 1, PAGE_SIZE, 0);
        new AsyncTask<Void, Void, List<PraiseUser>>() {
            @Override
            protected List<PraiseUser> doInBackground(Void... params) {
                // Both the network call and the parsing run on the background thread. A null
                // response string is turned into null by parse, which counts as a failure.
                return parse(HttpUtils.getString(url));
            }

            @Override
            protected void onPostExecute(List<PraiseUser> result) {
                // A result that arrives after the activity has started finishing is dropped, so
                // the views are not touched.
                if (isFinishing()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                if (result == null) {
                    reloadView.setVisibility(View.VISIBLE);
                    return;
                }
                // The list is replaced rather than appended to, so loading again does not
                // duplicate users.
                users.clear();
                users.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** The users of {"result":1, "data":{"list":[...]}} (or "msg"/"list" holding the array); null on failure. */
    static List<PraiseUser> parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optInt gives 0 for a missing key, so an absent "result" fails the same way as any
            // value other than 1.
            if (obj.optInt("result") != 1) {
                return null;
            }
            // The array is looked up first as top-level "list", then as "data"."list", then as
            // "msg"; the first one found wins. For example, {"result":1,"data":{"list":[...]}}
            // falls through to the second lookup.
            JSONArray array = obj.optJSONArray("list");
            JSONObject data = obj.optJSONObject("data");
            if (array == null && data != null) {
                array = data.optJSONArray("list");
            }
            if (array == null) {
                array = obj.optJSONArray("msg");
            }
            List<PraiseUser> list = new ArrayList<PraiseUser>();
            // If none of the three keys holds an array, an empty list is returned. That shows an
            // empty list, not the retry view.
            if (array != null) {
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    list.add(gson.fromJson(array.get(i).toString(), PraiseUser.class));
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a row is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticePraiseUserActivity.this).inflate(R.layout.item_praise_user, parent, false);
            }
            PraiseUser user = users.get(position);
            ((TextView) convertView.findViewById(R.id.tvName)).setText(user.getUname());
            ((TextView) convertView.findViewById(R.id.tvSchool)).setText(user.getSchoolName());
            return convertView;
        }
    }
}
