/*
 * Base for paged list screens that load through a LoaderManager. onActivityCreated wires the
 * list's next-page and pull-to-refresh callbacks and then calls loadPage. loadPage asks the
 * subclass for a page URL and starts DataListLoaderCallbacks under loader id 88, which append
 * results to items, keep totalCount and update the list. Subclasses supply the URL, the adapter
 * and the item class, and refresh drops the held items so loading restarts at page 1.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.ViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment2 {

    /**
     * Shared with DataListLoaderCallbacks, which destroys this loader when a result arrives.
     */
    static final int LOAD_LIST_LOADER_ID = 88;

    private static final int PAGE_SIZE = 20;

    protected TitleBarView titleBar;
    protected SwipeListView listView;
    public View loadingView;
    protected View reloadView;
    protected NoDataTipView noDataTip;

    /**
     * Read and extended by DataListLoaderCallbacks; its size decides which page loadPage asks for
     * next.
     */
    public List<T> items = new ArrayList<>();

    public BaseAdapter adapter;

    protected LoaderManager loaderManager;

    /**
     * Set from the result's total count when the first page of a load arrives, and compared with
     * items.size() to decide whether more pages remain.
     */
    protected int totalCount; // 当前总条数

    public TextView loadingText;

    protected View searchBarView;

    protected void initViews(View rootView) {
        titleBar = (TitleBarView) ViewUtils.findView(rootView, R.id.viewTitleBar);
        listView = (SwipeListView) ViewUtils.findView(rootView, R.id.listView);
        loadingView = ViewUtils.findView(rootView, R.id.viewLoading);
        reloadView = ViewUtils.findView(rootView, R.id.viewReload);
        noDataTip = (NoDataTipView) ViewUtils.findView(rootView, R.id.vg_no_list_tip);
        loadingText = (TextView) ViewUtils.findView(rootView, R.id.tvLoading);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken here so loadPage can use it from onActivityCreated onward.
        loaderManager = getLoaderManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView != null) {
            listView.resetSwipe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), null);
        initViews(contentView);
        return contentView;
    }
    protected void addSearchBar() {
        searchBarView =  LayoutInflater.from(activity).inflate(R.layout.search_bar_normal,null);
        listView.addHeaderView(searchBarView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataTip.hideArrow();
        noDataTip.setTipText("没有数据");
        listView.enableLoadMore();
        // Created here but attached to the list only by the loader callbacks, when the first page
        // arrives.
        adapter = createAdapter();
        listView.setLoadNextPageListener(new LoadNextPageListener(this));
        listView.setOnRefreshListener(new RefreshListener(this));
        titleBar.btnLeft.setVisibility(View.VISIBLE);
        titleBar.btnLeft.setOnClickListener(new TitleBarBackClickListener(this));
        loadPage();
    }

    protected int getLayoutId() {
        return R.layout.fragment_data_list_loader;
    }

    protected void refresh() {
        items = new ArrayList<>();
        loadPage();
    }

    protected void loadPage() {
        // Only a load with an empty adapter shows the full loading view; later pages rely on the
        // list's own footer.
        if (adapter.getCount() == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (loadingText != null) {
            loadingText.setText(R.string.loading_data_please_wait);
        }
        // initLoader would reuse an existing loader with this id and its old arguments, so it is
        // destroyed first.
        loaderManager.destroyLoader(LOAD_LIST_LOADER_ID);
        // Example with page size 20: 0 items gives page 1 and 20 gives page 2; 25 gives 25/20+1 =
        // 2, then the remainder 5 raises it to 3.
        int page = items.size() / PAGE_SIZE + 1;
        page = items.size() % PAGE_SIZE > 0 ? page + 1 : page;
        String url = buildPageUrl(page, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOAD_LIST_LOADER_ID, args,
                new DataListLoaderCallbacks(this));
    }

    protected abstract String buildPageUrl(int page, int pageSize);

    protected abstract BaseAdapter createAdapter();

    protected abstract Class<T> getItemClass();

    /**
     * Walks backwards so removing index i leaves the unvisited lower indexes in place. Entries
     * already in items (by equals) are dropped from the caller's list before the rest are
     * appended, and a null list adds nothing.
     */
    void appendItems(List<T> newItemList) {
        if (newItemList != null) {
            for (int i = newItemList.size() - 1; i >= 0; i--) {
                T item = newItemList.get(i);
                if (items.contains(item)) {
                    newItemList.remove(i);
                }
            }
            items.addAll(newItemList);
        }
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected void onDataLoaded() {

    }
}
