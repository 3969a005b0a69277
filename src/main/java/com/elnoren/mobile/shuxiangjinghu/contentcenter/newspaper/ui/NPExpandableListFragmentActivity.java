package com.elnoren.mobile.shuxiangjinghu.contentcenter.newspaper.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The newspapers of the market ("requestUrl"), by name. */
public class NPExpandableListFragmentActivity extends FragmentActivity {

    /** Loads the newspaper list (data.list of {channel|name}) of "requestUrl" and shows the names. */
    public static class NewspaperListFragment extends ListFragment {

        private final List<String> names = new ArrayList<>();
        private ArrayAdapter<String> adapter;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
            setListAdapter(adapter);
            setEmptyText("暂无报纸");
            final String url = getArguments() == null ? null : getArguments().getString("requestUrl");
            if (url == null) {
                return;
            }
            new AsyncTask<Void, Void, List<String>>() {
                @Override
                protected List<String> doInBackground(Void... params) {
                    List<String> result = new ArrayList<>();
                    try {
                        JSONObject json = new JSONObject(HttpUtils.getString(url));
                        JSONObject data = json.optJSONObject("data");
                        JSONArray list = data != null ? data.optJSONArray("list") : json.optJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.optJSONObject(i);
                                if (item != null) {
                                    result.add(item.optString("channel", item.optString("name")));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<String> result) {
                    if (isAdded()) {
                        names.clear();
                        names.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            NewspaperListFragment fragment = new NewspaperListFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
