/*
 * Shows another user's joined groups as a header above a list and fills the list from the server.
 * onCreateView reads the user from the arguments, builds the views in code and, only when a user
 * is present, starts a DataLoader on the group list URL. GroupListCallback receives the result,
 * destroys the loader and, on success, replaces the shared groups list, which the adapter and the
 * row click handler both read by position. Without a user the header shows generic text and the
 * list stays empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups another user has joined ("userInfo" in the arguments); the header opens the
 * user's card and a group row opens the group.
 */
public class AddedGroupFragment extends BaseFragment2 {
    /**
     * The same loader id both starts and destroys the group list load.
     */
    private static final int LOADER_GROUPS = 1;

    /** Loads the user's groups; GroupListLoadListener parses them on the loader thread. */
    class GroupListCallback implements LoaderManager.LoaderCallbacks<Result> {
        /**
         * Captures the activity when the callback is constructed, which happens in onCreateView.
         */
        final Context context = activity;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            // GroupListLoadListener turns the raw response into the Result this callback receives.
            loader.setOnCompleteListener(new GroupListLoadListener(this));
            return loader;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the loader makes a later initLoader with this id start a new load instead
            // of delivering this result again.
            getLoaderManager().destroyLoader(LOADER_GROUPS);
            // Any status other than 1 is a failure: its message is shown and the current list is
            // kept.
            if (result.getStatus() != 1) {
                ToastUtils.show(activity, result.getMessage());
                return;
            }
            Object data = result.getData();
            // Cleared before refilling, so data that is not a ListData leaves the list empty.
            groups.clear();
            if (data instanceof com.fanzhou.loader.ListData) {
                for (Object item : ((com.fanzhou.loader.ListData<Object>) data).getList()) {
                    // Each entry is cast to Group, and the adapter and click handler index into
                    // this same list.
                    groups.add((Group) item);
                }
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    UserInfo user;
    private final List<Group> groups = new ArrayList<Group>();
    private GroupListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        user = getArguments() == null ? null : (UserInfo) getArguments().getSerializable("userInfo");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(activity);
        header.setPadding(24, 24, 24, 24);
        header.setText(user == null ? "加入的小组" : user.getRealName() + " 加入的小组");
        root.addView(header);
        ListView listView = new ListView(activity);
        adapter = new GroupListAdapter(groups, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes groups directly, because the header is a separate TextView
                // above the ListView, not a list header.
                GroupChatLauncher.launch(activity, groups.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (user != null) {
            header.setOnClickListener(new UserCardClickListener(this));
            Bundle args = new Bundle();
            // The URL is built from the id of the user passed in the arguments.
            args.putString("url", ApiUrls.getGroupListUrl(user.getId()));
            getLoaderManager().initLoader(LOADER_GROUPS, args, new GroupListCallback());
        }
        return root;
    }
}
