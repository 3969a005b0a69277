package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.widget.PullToRefreshAndLoadListView;
import com.fanzhou.widget.PullToRefreshListView;

/**
 * The frame of the attention feeds: an optional title bar, a list that refreshes on pull and loads
 * the next page at its end, and the loading, empty and error views. A subclass wires its list in
 * initViews, sets its adapter in initAdapter and loads a page in loadData; refreshing is true
 * while a pull-to-refresh load runs.
 */
public abstract class AttentionBaseFragment extends BaseFragment implements View.OnClickListener {
    protected View titleLayout;
    protected TextView titleView;
    protected PullToRefreshAndLoadListView listView;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    protected LoaderManager loaderManager;
    protected boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attention_list, container, false);
        titleLayout = rootView.findViewById(R.id.rlTitle);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        rootView.findViewById(R.id.btnLeft).setOnClickListener(this);
        listView = (PullToRefreshAndLoadListView) rootView.findViewById(R.id.listView);
        loadingView = rootView.findViewById(R.id.viewLoading);
        errorView = rootView.findViewById(R.id.viewReload);
        emptyView = rootView.findViewById(R.id.viewEmpty);
        errorView.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadData();
            }
        });
        listView.setLoadNextPageListener(new PullToRefreshAndLoadListView.LoadNextPageListener() {
            @Override
            public void onLoadNextPage() {
                loadData();
            }
        });
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        initAdapter();
        loadData();
    }

    /**
     * The user whose feed is shown: the "uid" argument, else the user logged in.
     */
    protected String getUid() {
        Bundle args = getArguments();
        if (args != null && !TextUtils.isEmpty(args.getString("uid"))) {
            return args.getString("uid");
        }
        return LoginManager.getInstance(getActivity()).getUid();
    }

    void openActivity(android.content.Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (v == errorView) {
            errorView.setVisibility(View.GONE);
            loadData();
        }
    }

    protected abstract void initViews(View rootView);

    protected abstract void initAdapter();

    protected abstract void loadData();
}
