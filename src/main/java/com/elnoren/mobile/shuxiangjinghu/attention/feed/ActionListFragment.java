/*
 * Shows one user's actions page by page in the base fragment's pull-to-refresh list. The base
 * fragment calls initViews from onCreateView, then initAdapter and loadData from
 * onActivityCreated. It calls loadData again on a pull, at the list's end and on a tap of the
 * error view. initViews sets up the title bar and opens a tapped action that has a URL in
 * WebAppViewerActivity. loadData builds the URL for the next page and restarts the one loader, and
 * onActionsLoaded merges the result into the actions list that the adapter shows and switches the
 * loading, empty and error views.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SelfAction;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SelfActionList;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's actions ("我的动态", "他的动态"), page by page. Arguments: "uid" or "puid" of the user,
 * "title", and "isShowTitle" for the title bar. A tap on an action with an address opens it.
 */
public class ActionListFragment extends AttentionBaseFragment {
    /**
     * The only loader id this fragment uses: each load destroys the loader with this id and
     * creates it again.
     */
    private static final int LOADER_ID = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * The adapter is given this same list instance, so rows added or cleared here appear after
     * notifyDataSetChanged.
     */
    private final List<SelfAction> actions = new ArrayList<SelfAction>();
    private ActionListHost adapter;
    /**
     * The page number the server last reported; a load that is not a refresh asks for the page
     * after it.
     */
    private int currentPage;
    /**
     * Compared with currentPage to decide whether the list offers more pages: page 2 of 3 keeps
     * loading on, page 3 of 3 turns it off.
     */
    private int pageCount;

    @Override
    protected void initViews(View rootView) {
        Bundle args = getArguments();
        // Missing arguments or a missing flag hide the title bar, because getBoolean defaults to
        // false.
        boolean showTitle = args != null && args.getBoolean("isShowTitle");
        titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // The title is set only when given; otherwise the layout's own text stays.
        if (args != null && args.getString("title") != null) {
            titleView.setText(args.getString("title"));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only a SelfAction with a non-empty URL opens a page; a tap on any other row does
                // nothing.
                if (item instanceof SelfAction && !TextUtils.isEmpty(((SelfAction) item).getUrl())) {
                    SelfAction action = (SelfAction) item;
                    WebViewerParams params = new WebViewerParams();
                    params.setUrl(action.getUrl());
                    params.setTitle(action.getTitle());
                    Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
                    intent.putExtra("webViewerParams", params);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        adapter = new ActionListHost(getActivity(), actions);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // A refresh or an empty list starts at page 1, and any other call goes to the next page:
        // with page 2 loaded, reaching the end asks for page 3, while a pull asks for page 1
        // again.
        int page = refreshing || actions.isEmpty() ? 1 : currentPage + 1;
        Bundle args = getArguments();
        String puid = args == null ? null : args.getString("puid");
        // The "uid" argument wins when it is present. Without it and without a puid, getUid()
        // supplies the logged-in user. With a puid and no uid, uid stays null and the request
        // names only the puid.
        String uid = args != null && args.getString("uid") != null ? args.getString("uid")
                : (TextUtils.isEmpty(puid) ? getUid() : null);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.buildUrl(ApiUrls.getActionListUrl(uid, puid, null), "page=" + page, null));
        // The full loading view shows only on a first load; refresh and next-page loads keep the
        // current rows on screen.
        if (page == 1 && !refreshing) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Clears an error or empty state left by an earlier load before the new one starts.
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // initLoader reuses a loader that already exists under the id and ignores the new bundle,
        // so the old loader is destroyed first to make the new page URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        loaderManager.initLoader(LOADER_ID, bundle, new LoaderManager.LoaderCallbacks<TData<SelfActionList>>() {
            @Override
            public Loader<TData<SelfActionList>> onCreateLoader(int id, Bundle b) {
                return new DepDataLoader<SelfActionList>(getActivity(), b, SelfActionList.class, false);
            }

            @Override
            public void onLoadFinished(Loader<TData<SelfActionList>> loader, TData<SelfActionList> data) {
                onActionsLoaded(data);
            }

            @Override
            public void onLoaderReset(Loader<TData<SelfActionList>> loader) {
            }
        });
    }

    private void onActionsLoaded(TData<SelfActionList> data) {
        // The loader is destroyed as soon as its result arrives, so LoaderManager will not deliver
        // this result again.
        loaderManager.destroyLoader(LOADER_ID);
        loadingView.setVisibility(View.GONE);
        // Only a non-null result with code 1 counts as success; anything else goes to the error
        // branch.
        if (data != null && data.getResult() == 1) {
            // Old rows are cleared only after a refresh succeeds, so a failed refresh leaves the
            // previous rows visible.
            if (refreshing) {
                actions.clear();
            }
            SelfActionList list = data.getData();
            if (list != null) {
                currentPage = list.getPage();
                pageCount = list.getPageCount();
                if (list.getList() != null) {
                    actions.addAll(list.getList());
                }
                // More pages stay available while the reported page is below the page count; a
                // list with no page data leaves this setting unchanged.
                listView.setHasMoreData(currentPage < pageCount);
            }
            adapter.notifyDataSetChanged();
            // The empty view shows only when no row exists at all, and any server message replaces
            // its tip text.
            if (actions.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getMsg())) {
                    ((TextView) emptyView.findViewById(R.id.tv_no_data_tip)).setText(data.getMsg());
                }
            }
        } else if (actions.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
        // Ends both the footer load and any pull refresh. Resetting refreshing makes the next call
        // continue from currentPage instead of starting at page 1 again.
        listView.finishLoad();
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }
        refreshing = false;
    }
}
