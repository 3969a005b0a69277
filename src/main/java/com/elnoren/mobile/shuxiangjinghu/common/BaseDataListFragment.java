/*
 * Base fragment for a single, non-paged list screen. onCreateView inflates getLayoutId() and looks
 * up the title bar, list, loading, reload, no-data and loading-text views. onActivityCreated then
 * configures those views, so any overriding layout must contain them. The left title button is
 * shown and routes clicks through FragmentBackClickListener to goBack, and next-page loading is
 * switched off. Subclasses fill the list themselves and may add a search header with addSearchBar.
 */
package com.elnoren.mobile.shuxiangjinghu.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.ViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.elnoren.mobile.shuxiangjinghu.search.widget.SearchBar;
import com.fanzhou.widget.SwipeListView;

public class BaseDataListFragment extends BaseFragment {
    protected TitleBarView titleBar;
    public SwipeListView listView;
    public View loadingView;
    public View reloadView;
    public NoDataTipView noDataTip;
    public TextView loadingText;
    protected SearchBar searchBar;

    /**
     * Runs from onCreateView; onActivityCreated dereferences noDataTip, titleBar and listView, so
     * the layout must contain those ids.
     */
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noDataTip.hideArrow();
        noDataTip.setTipText("没有数据");
        titleBar.btnLeft.setVisibility(View.VISIBLE);
        titleBar.btnLeft.setOnClickListener(new FragmentBackClickListener(this));
        listView.disableLoadMore();
    }

    /**
     * Needs listView from initViews and the host activity; the inflated bar becomes a list header.
     */
    protected void addSearchBar() {
        searchBar = (SearchBar) LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
        listView.addHeaderView(searchBar);
    }

    protected int getLayoutId() {
        return R.layout.fragment_data_list_loader;
    }
}
