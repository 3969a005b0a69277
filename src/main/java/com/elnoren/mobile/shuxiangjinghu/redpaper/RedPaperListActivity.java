/*
 * Screen that lists the rewards given on one item, fetched page by page. onCreate reads byUid,
 * byPuid, category, sid and redPaperCount from the intent extras, builds the list and requests the
 * first page. Every request goes through loadData, which restarts a DataLoader. The loader's data
 * is parsed in onCompleteInBackground, and onListResult then appends the page, updates the footer,
 * refreshes flower stats and advances pageIndex. Later pages come from the scroll and footer
 * listeners, retries come from the reload view, and friend and profile actions come from the
 * adapter callback.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.LoadMoreFooter;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.ListData;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPaperListActivity extends FragmentHost implements DataLoader.OnCompleteListener {

    /**
     * Serves as the loader id and as the callback id checked in onCompleteInBackground.
     */
    private static final int LOADER_LIST = 61702;
    private static final int REQUEST_VALIDATE_FRIEND = 61703;

    /**
     * Number of items asked for per page, sent with pageIndex in the list URL.
     */
    private static final int PAGE_SIZE = 20;

    private TextView titleView;
    ListView listView;

    LoadMoreFooter loadMoreFooter;
    RedPaperAdapter adapter;
    UserInfo currentUser;
    FlowerManager2 flowerHelper;
    /**
     * Backing list shared with the adapter. Pages are appended in place and become visible after
     * notifyDataSetChanged.
     */
    private List<RedPaper> redPapers = new ArrayList<RedPaper>();

    /**
     * 1-based page number for the next request. It is advanced after every successful list result.
     */
    private int pageIndex = 1;

    private Button backButton;

    private View loadingView;
    private View reloadView;


    /**
     * Identify the reward's sender for RedPaperAdapterCallback.isOwner.
     */
    String byUid;
    String byPuid;


    private int category;
    private String sid;
    private int redPaperCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_paper_list);

        currentUser = LoginManager.getInstance(this).getCurrentUser();

        // The extras bundle is read without a null check, so the starting intent must carry it.
        Bundle args = getIntent().getExtras();

        byUid = args.getString("byUid");
        byPuid = args.getString("byPuid");

        category = args.getInt("category");
        sid = args.getString("sid");
        redPaperCount = args.getInt("redPaperCount");


        initViews();

        loadData(false);
    }

    private void initViews() {

        backButton = (Button) findViewById(R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener(this));

        titleView = (TextView) findViewById(R.id.tvTitle);
        String user_reward = getString(R.string.user_reward);
        // For example, a count of 12 shows 12 followed by the user_reward text.
        titleView.setText(redPaperCount + user_reward);

        listView = (ListView) findViewById(R.id.lv_red_paper);

        loadMoreFooter = new LoadMoreFooter(this);
        // Paging stays off until a page arrives successfully.
        loadMoreFooter.setLoadEnable(false);
        loadMoreFooter.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.addFooterView(loadMoreFooter);

        listView.setOnScrollListener(new ListScrollListener(this));

        adapter = new RedPaperAdapter(this, redPapers);
        // Set before the adapter is attached, since every row bind calls the callback.
        adapter.setCallback(new RedPaperAdapterCallback(this));
        listView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading);
        reloadView = findViewById(R.id.reload);


    }


    /**
     * Routes loader results back to the activity. The activity itself is the loader's completion
     * listener, so parsing happens in onCompleteInBackground.
     */
    private final class RedPaperLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            DataLoader loader = new DataLoader(RedPaperListActivity.this, bundle);
            loader.setOnCompleteListener(RedPaperListActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void onLoadResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // Destroying the finished loader lets the next initLoader with the same id build a
            // fresh loader with the new page URL, instead of LoaderManager returning the old one.
            getSupportLoaderManager().destroyLoader(loaderId);

            loadingView.setVisibility(View.GONE);

            onListResult(loaderId, result);
        }
    }


    /**
     * Requests page pageIndex. A first load or a reload shows the full-screen loading view, while
     * load-more keeps the list on screen. Any pending list request is destroyed first, so only the
     * newest request delivers a result.
     */
    void loadData(boolean loadmore) {
        reloadView.setVisibility(View.GONE);

        if (!loadmore) {
            loadingView.setVisibility(View.VISIBLE);
        }

        getSupportLoaderManager().destroyLoader(LOADER_LIST);
        Bundle args = new Bundle();

        String currentUid = currentUser.getId();
        // pageIndex is not reset here, so a retry after a failure asks for the same page that
        // failed.
        String listRewardUrl = ApiUrls.getRewardListUrl(currentUid, category, sid, pageIndex, PAGE_SIZE);
        args.putString("apiUrl", listRewardUrl);

        getSupportLoaderManager().initLoader(LOADER_LIST, args, new RedPaperLoaderCallbacks());
    }

    /**
     * Parses list responses into RedPaper items, which lets onListResult cast the result data to
     * ListData.
     */
    @Override
    public void onCompleteInBackground(int callbackId, Result result) {
        switch (callbackId) {
            case LOADER_LIST:
                DataParser.parseList(getApplicationContext(), result, RedPaper.class);
                break;
        }
    }


    /**
     * On success the page is appended, and the footer offers more or shows no more. For example,
     * with pageCount 3 the result for pageIndex 3 shows no more, and an empty first page also
     * turns paging off. On failure an empty list shows the reload view, while a non-empty list
     * restores the footer so the user can try again. The message is shown as a toast in either
     * case.
     */
    private void onListResult(int loaderId, Result result) {

        switch (loaderId) {
            case LOADER_LIST:
                if (result.getStatus() == 1) {
                    ListData listData = (ListData) result.getData();
                    // Goes through a raw list so the untyped ListData items can be added to the
                    // typed backing list.
                    List mores = new ArrayList();
                    mores.addAll(listData.getList());
                    this.redPapers.addAll(mores);
                    adapter.notifyDataSetChanged();

                    loadMoreFooter.setLoadEnable(true);

                    int pageCount = listData.getPageCount();
                    if (pageIndex >= pageCount) {
                        loadMoreFooter.showNoMore();

                        if (this.redPapers.isEmpty()) {
                            loadMoreFooter.setLoadEnable(false);
                        }

                    } else {
                        loadMoreFooter.showLoadMore();
                    }
                } else {
                    if (redPapers.isEmpty()) {
                        reloadView.setVisibility(View.VISIBLE);
                        reloadView.setOnClickListener(new ReloadClickListener(this));
                    } else {
                        loadMoreFooter.showLoadMore();
                    }
                    ToastUtils.showText(this, result.getMessage());
                }

                // Runs after failures too, and covers every uid loaded so far, not only the new
                // page.
                loadFlowerStats();

                // Incremented after a successful result, so the next call asks for the following page.
                if (result.getStatus() == 1) {
                    pageIndex++;
                }

                break;
            default:
                break;
        }
    }

    /**
     * The flower manager is created on the first result and reused after that, so its listener is
     * registered only once.
     */
    private void loadFlowerStats() {
        if (flowerHelper == null) {
            flowerHelper = new FlowerManager2(this, getSupportLoaderManager());
            flowerHelper.setFlowerListener(new FlowerUpdateListener(this));
        }

        flowerHelper.loadFlowers(getUids());
    }


    /**
     * Uids come in list order with no de-duplication, so a user who appears on two papers is
     * listed twice.
     */
    private List<String> getUids() {

        List<String> uids = new ArrayList<String>();

        for (RedPaper red : this.redPapers) {
            uids.add(red.getUid());
        }

        return uids;

    }


    /**
     * isRemove picks removal or addition on the validation screen, and the request code lets
     * onActivityResult refresh the rows.
     */
    void openValidateFriend(RedPaper redPaper, boolean isRemove) {

        Intent intent = new Intent(this, ValidateFriendActivity.class);
        intent.putExtra("friendid", redPaper.getUid());
        intent.putExtra("removeFriend", isRemove);
        startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }


    void openProfile(RedPaper redPaper) {

        LoginInfoLauncher.startLoginInfoWithPuid(this, redPaper.getUid(), redPaper.getPuid());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A confirmed change rebinds the rows, and getView reads friendship again, so the buttons
        // switch to the new state.
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
