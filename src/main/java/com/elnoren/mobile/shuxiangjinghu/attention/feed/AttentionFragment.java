/*
 * Shows a paged feed of friends' shared items and binds to AccountService so that login and logout
 * events can reload it. loadData builds the page URL and restarts a single loader.
 * ListLoaderCallbacks appends the returned items to dataList, which the adapter shares, and turns
 * load-more on or off by comparing the page against the page count. Row clicks reach openWebViewer
 * or openSharedData through ItemClickListener. When a detail needs a login first, the item is
 * parked in pendingData and opened again in onActivityResult. The binding made in onAttach is
 * undone in onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.document.Book;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedData;
import com.elnoren.mobile.shuxiangjinghu.attention.model.SharedDataList;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.bookstore.ui.OpdsBookDetailActivity;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.scholarship.ui.BookDetailActivity;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的好友的json动态明细列表Fragment
 * 
 */
public class AttentionFragment extends AttentionBaseFragment implements ServiceConnection, View.OnClickListener {

    /**
     * Passed to loginIfNeeded and matched in onActivityResult, so only the login started from
     * openSharedData resumes a parked item.
     */
    public static final int REQUEST_CODE_LOGIN = 52377;

    /**
     * There is only one loader id, so loadData must destroy the old loader before initLoader;
     * otherwise initLoader would reuse the existing loader and ignore the new page URL.
     */
    private static final int LOADER_ID = 65432;

    private static final int PAGE_SIZE = 20;

    /**
     * Holds the page number the server last reported, not the page that was requested. It starts
     * at 1.
     */
    private int currentPage = 1;
    /**
     * Holds the total page count from the server. Load-more stays enabled while currentPage <
     * pageCount.
     */
    private int pageCount = 0;

    private SharedDataAdapter adapter;
    private Button myFriendButton;
    /**
     * This field is package-visible because ItemClickListener indexes it and RefreshCallback
     * clears it. The adapter holds this same list instance, so every change must be followed by
     * notifyDataSetChanged.
     */
    List<SharedData> dataList;
    /**
     * This stays null until onServiceConnected runs. openSharedData treats a null binder as "no
     * login needed" and opens the item directly.
     */
    private AccountService.LoginBinder accountBinder;
    /**
     * Both listeners are added in onServiceConnected and removed in onDestroy. A login reloads the
     * feed; a logout clears it and then reloads.
     */
    LoginViewCallback loginListener = new LoginCallback(this);
    ExitCallback refreshListener = new RefreshCallback(this);

    /**
     * Holds the item whose opening waited for a login. It is set and cleared in openSharedData and
     * replayed in onActivityResult.
     */
    private SharedData pendingData;

    /**
     * initViews reads the isShowTitle argument back to decide on the title bar and the My Friend
     * button.
     */
    public static AttentionFragment newInstance(boolean isShowTitle) {
        AttentionFragment attentionFragment = new AttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        attentionFragment.setArguments(bundle);
        return attentionFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = new Intent(getActivity(), AccountService.class);
        // Paired with unbindService in onDestroy. BIND_AUTO_CREATE creates the service if it is
        // not already running.
        this.activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void initViews(View rootView) {
        // The item id equals the row position (see SharedDataAdapter.getItemId). ItemClickListener
        // uses that id as the index into dataList.
        listView.setOnItemClickListener(new ItemClickListener(this));
        // Without arguments the fragment behaves as if isShowTitle were false.
        boolean isShowTitle = false;
        if (getArguments() != null) {
            isShowTitle = getArguments().getBoolean("isShowTitle");
        }
        if (isShowTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(R.string.focus_friendAction);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (isShowTitle) {
            // The button is looked up only when the title is shown, so myFriendButton stays null
            // otherwise.
            myFriendButton = (Button) rootView.findViewById(R.id.btnMyFriend);
            myFriendButton.setVisibility(View.VISIBLE);
            myFriendButton.setOnClickListener(new MyFriendClickListener(this));

        }
    }

    /**
     * 选择不同的类型打开相应的数据页面
     */
    void openSharedData(SharedData data) {
        // Sources 0 and 2 open BookDetailActivity with type 6 and the detail URL. Other sources
        // accepted by Book.isFromShuCheng open OpdsBookDetailActivity by book uid. Any other
        // source is ignored.
        int source = data.getSource();
        if (source == 0 || source == 2) {
            // If loginIfNeeded returns true, the item is parked. If it returns false, or there is
            // no binder, the detail opens at once and pendingData is cleared so a later login
            // result does not reopen it.
            if (accountBinder == null || !accountBinder.loginIfNeeded(activity, REQUEST_CODE_LOGIN, 1)) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 6);
                bundle.putString("detailUrl", data.getInterfdetailurl());
                Intent intent = new Intent(activity, BookDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                pendingData = null;
            } else {
                pendingData = data;
            }
        } else if (Book.isFromShuCheng(source)) {
            Intent intent = new Intent(activity, OpdsBookDetailActivity.class);
            intent.putExtra(OpdsBookDetailActivity.EXTRA_BOOK_UID, data.getBookuid());
            activity.startActivity(intent);
        }
    }

    /**
     * 打开详情的html视窗口
     *
     */
    void openWebViewer(SharedData actionData, int useClientTool) {
        Intent intent;
        // A useClientTool value of 2 selects WebAppCommonViewer, and any other value selects
        // WebAppViewerActivity. The same value is also stored in the params passed to the viewer.
        if (useClientTool == 2) {
            intent = new Intent(activity, WebAppCommonViewer.class);
        } else {
            intent = new Intent(activity, WebAppViewerActivity.class);
        }
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(useClientTool);
        params.setUrl(actionData.getInterfdetailurl());
        params.setTitle(actionData.getTitle());
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    @Override
    protected void initAdapter() {
        dataList = new ArrayList<SharedData>();
        adapter = new SharedDataAdapter(activity, dataList);
        adapter.setItemListener(new ShareItemListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Forces a fresh loader so the new URL bundle is used.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle bundle = new Bundle();
        // Requests the next page only when items are shown and no pull refresh is running. For
        // example, with currentPage 3 and a non-empty list it requests page 4; a refresh or an
        // empty list requests page 1.
        int targetPage = 1;
        if (dataList != null && !dataList.isEmpty() && !refreshing) {
            targetPage = currentPage + 1;
        }
        bundle.putString("url", ApiUrls.getSharedDataUrl(getUid(), targetPage, PAGE_SIZE));

        // The full-screen loading view is shown only for a first page that is not a pull refresh;
        // otherwise the list's own indicators show progress.
        if (targetPage == 1 && !refreshing) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID, bundle, new ListLoaderCallbacks());
    }

    @Override
    public void onDestroy() {
        // The binder is null if the service never connected, so there are no listeners to remove.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginListener);
            accountBinder.removeLogoutListener(refreshListener);
        }
        activity.unbindService(this);
        super.onDestroy();
    }

    // 数据列表加载结果
    private class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object object) {
            handleLoadResult(loader, (TData<SharedDataList>) object);
        }

        @Override
        public Loader<TData<SharedDataList>> onCreateLoader(int id, Bundle args) {
            // Builds a DepDataLoader from the bundle holding the "url" key set in loadData,
            // parsing the response into a SharedDataList.
            return new DepDataLoader<>(activity, args, SharedDataList.class, false);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleLoadResult(Loader<TData<SharedDataList>> loader, TData<SharedDataList> data) {
            // The loader is dropped once its result is handled, so the next loadData always starts
            // a new request.
            loaderManager.destroyLoader(LOADER_ID);
            if (data != null) {
                if (data.getResult() == 1) {
                    // Old items are cleared only after a successful response, so a failed refresh
                    // keeps the current list on screen.
                    if (refreshing) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (data.getData() != null) {
                        pageCount = data.getData().getPageCount();
                        // The page is taken from the response rather than from the requested page,
                        // so the next request continues from what the server returned.
                        currentPage = data.getData().getPage();
                        if (data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                            dataList.addAll(data.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                        // For example, page 2 of 2 disables load-more, while page 1 of 3 keeps it
                        // on. A page count of 0 with page 1 also disables it.
                        if (currentPage >= pageCount) {
                            listView.setHasMoreData(false);
                            listView.setLoadMoreEnabled(false);
                        } else {
                            listView.setHasMoreData(true);
                            listView.setLoadMoreEnabled(true);
                        }
                    }

                    // When the list is still empty, the empty view is shown, using the server's
                    // message when one is present.
                    if (dataList == null || dataList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(data.getMsg())) {
                            TextView tv_no_data_tip = (TextView) emptyView.findViewById(R.id.tv_no_data_tip);
                            tv_no_data_tip.setText(data.getMsg());
                        }
                    }
                } else { // 返回执行错误
                    // The error view covers the screen only when nothing is listed. Otherwise only
                    // the toast appears and the existing items stay.
                    if (dataList == null || dataList.isEmpty()) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    String errorMsg = data.getErrorMsg();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = activity.getString(R.string.exception_data_get_error);
                    }
                    ToastUtils.show(activity, errorMsg);
                }
            }
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }

            if (!refreshing) {
                listView.finishLoad();
            }
            listView.finishLoad();
            // refreshing is cleared only here, when the list reports an active pull refresh, which
            // restores page-by-page loading in loadData.
            if (listView.isRefreshing()) {
                listView.stopRefresh();
                refreshing = false;
            }
        }

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Listeners are registered only after the service connects. They stay attached until
        // onDestroy removes them.
        accountBinder = (AccountService.LoginBinder) service;
        accountBinder.addLoginListener(loginListener);
        accountBinder.addLogoutListener(refreshListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replays the parked item only after a successful login started from this fragment's
        // request code.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK && pendingData != null) {
            openSharedData(pendingData);
        }
    }

}
