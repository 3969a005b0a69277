/*
 * Hosts one list fragment in a frame layout built in code, and passes the activity's intent extras
 * on as the fragment's arguments. The fragment fetches the JSON at its "requestUrl" argument off
 * the main thread and turns each object of the list into an RssChannelInfo. It then shows the
 * channel names, and a tapped row opens that channel's content. The names and channels lists are
 * filled together from one result, so their positions always line up.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.newspaper.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.ui.RssChannelContentActivity;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The newspapers of the market ("requestUrl"), by name. */
public class NPExpandableListFragmentActivity extends FragmentActivity {

    /**
     * Loads the newspaper list (data.list of channels, named by channel or name) of "requestUrl",
     * shows the names and opens a tapped newspaper.
     */
    public static class NewspaperListFragment extends ListFragment {

        /**
         * Row texts bound to the adapter; kept index-aligned with channels so that a clicked
         * position finds its channel.
         */
        private final List<String> names = new ArrayList<>();
        private final List<RssChannelInfo> channels = new ArrayList<>();
        private ArrayAdapter<String> adapter;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
            setListAdapter(adapter);
            setEmptyText("暂无报纸");
            // With no arguments or no request address, nothing is fetched and the list shows the
            // empty text.
            final String url = getArguments() == null ? null : getArguments().getString("requestUrl");
            if (url == null) {
                return;
            }
            new AsyncTask<Void, Void, List<RssChannelInfo>>() {
                @Override
                protected List<RssChannelInfo> doInBackground(Void... params) {
                    List<RssChannelInfo> result = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(HttpUtils.getString(url));
                        JSONObject data = json.optJSONObject("data");
                        // Accepts both a {data:{list:[...]}} answer and a top-level {list:[...]}
                        // answer; when "data" exists but has no list, nothing is loaded.
                        JSONArray list = data != null ? data.optJSONArray("list") : json.optJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.optJSONObject(i);
                                // Entries that are not objects are skipped.
                                if (item != null) {
                                    RssChannelInfo channel = JsonHelper.getInstance().fromJson(item.toString(),
                                            RssChannelInfo.class);
                                    // The name is taken from "channel", then from "name", and is
                                    // an empty string when neither key is present.
                                    channel.setChannel(item.optString("channel", item.optString("name")));
                                    result.add(channel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Null, unlike an empty list, marks a failed request or parse, so
                        // onPostExecute can tell the two apart and show the failure text.
                        return null;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<RssChannelInfo> result) {
                    // The fragment may have been detached while loading; its views are then left
                    // untouched.
                    if (isAdded()) {
                        if (result == null) {
                            setEmptyText("加载失败");
                            return;
                        }
                        channels.clear();
                        channels.addAll(result);
                        names.clear();
                        for (RssChannelInfo channel : result) {
                            names.add(channel.getChannel());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            Intent intent = new Intent(getActivity(), RssChannelContentActivity.class);
            // The position indexes channels directly, which holds because both lists are rebuilt
            // together from the same result.
            intent.putExtra("channelInfo", channels.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs an id to target the container.
        container.setId(View.generateViewId());
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself; adding another one here
        // would stack two lists.
        if (savedInstanceState == null) {
            NewspaperListFragment fragment = new NewspaperListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
