/*
 * Shows a paged list of the people who have read, or not read, a notice, driven by the "notice",
 * "read" and "kw" arguments. loadData works out the next page from how many readers are held and
 * runs a single loader; the callbacks append that page after dropping entries with no uid or
 * already listed, and update read and unread counts on a hosting NoticeReadersActivity. Each
 * appended page triggers refreshFriendInfo, whose result ReadersListTask merges into the same
 * list. ReadersLoadMoreListener calls loadData for later pages, and a search bar header opens a
 * search screen.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.AppHolder;
import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonAdapter2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ListDataLoader;
import com.elnoren.mobile.shuxiangjinghu.note.TListData;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeReadersFragment extends BaseFragment2
        implements AdapterView.OnItemClickListener, ContactPersonAdapter2.FriendActionListener {

    /**
     * onActivityResult refreshes the list only when this request code returns RESULT_OK.
     */
    private static final int REQUEST_CODE_VALIDATE = 65091;

    /**
     * The only loader id; it is destroyed before each load and after each result, so every page
     * request gets a new loader.
     */
    private static final int LOADER_ID = 1;

    /**
     * Used both as the request's page size and to work out the next page number from the readers
     * already held.
     */
    private static final int PAGE_SIZE = 28;

    private PullToRefreshAndLoadListView listView;

    private TextView emptyView;

    private View loadingView;

    private LoaderManager loaderManager;

    /**
     * Last positive total reported by the server; a later page reporting 0 leaves it unchanged.
     */
    private int totalCount;

    /**
     * Readers gathered over all pages, null until the first result; ReadersListTask merges flower
     * data into this same list.
     */
    List<ContactPersonInfo> friends;

    ReaderTimeAdapter adapter;

    private NoticeInfo notice;

    /**
     * When true, the next load asks for page 1 and the result replaces the list and adapter; every
     * result resets it to false.
     */
    private boolean refreshing;

    FriendFlowerManager helper;

    private boolean read;

    private View searchBar;

    /**
     * A non-empty keyword keeps the search bar out of the list header.
     */
    private String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notify_readers, null);
        listView = (PullToRefreshAndLoadListView) rootView.findViewById(R.id.lvUser);
        emptyView = (TextView) rootView.findViewById(R.id.tvNoDataTip);
        loadingView = rootView.findViewById(R.id.viewLoading);

        // Inflated apart from the root so it can be added as a list header view.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loaderManager = getLoaderManager();

        helper = new FriendFlowerManager(context);

        Bundle bundle = getArguments();
        // The arguments must be present and carry a notice, since loadData reads its id.
        notice = bundle.getParcelable("notice");
        read = bundle.getBoolean("read");
        keyword = bundle.getString("kw");

        // Only the click listener is set regardless; without the header it has no visible effect.
        if (TextUtils.isEmpty(keyword)) {
            listView.addHeaderView(searchBar);
        }
        searchBar.setOnClickListener(new ReadersSearchClickListener(this));

        listView.setLoadNextPageListener(new ReadersLoadMoreListener(this));

        listView.setOnItemClickListener(this);

        // The loading view stays until the first result arrives.
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    final void loadData() {
        // initLoader reuses an existing loader with the same id and its old result, so destroying
        // it first makes the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle bundle = new Bundle();

        int pageNum = 1;
        if (friends != null && !refreshing) {
            // With 28 readers held: 28/28 = 1, remainder 0, plus 1 gives page 2; with 30 held: 1 +
            // 1 + 1 gives page 3.
            pageNum = friends.size() / PAGE_SIZE + ((friends.size() % PAGE_SIZE) > 0 ? 1 : 0) + 1;
        }
        String url = ApiUrls.getNoticeReadersUrl(getActivity(), notice.getId(), read, keyword, pageNum, PAGE_SIZE);
        bundle.putString("url", url);
        emptyView.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID, bundle, new ReadersLoaderCallbacks());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition maps the position through the list's header, so positions count the
        // search bar when it is present.
        openProfile((ContactPersonInfo) parent.getItemAtPosition(position));
    }


    /**
     * Rewrites the size parameter "psize=100_100c" in each picture URL to a 60dp square in pixels,
     * e.g. "psize=120_120c" at a density of 2. Rewritten URLs no longer contain the pattern, so
     * running over the whole list after every page changes each URL once.
     */
    private void resizePictures() {
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                ContactPersonInfo p = friends.get(i);
                String pic = p.getPic();
                if (pic != null && pic.contains("psize=100_100c")) {
                    pic = pic.replace("psize=100_100c",
                            "psize=" + DensityUtil.dp2px(AppHolder.appContext, 60.0F) + "_"
                                    + DensityUtil.dp2px(AppHolder.appContext, 60.0F) + "c");
                    p.setPic(pic);
                }
            }
        }
    }

    private void openProfile(ContactPersonInfo person) {
        Intent personDetail = new Intent(getActivity(), LoginInfoActivity.class);
        personDetail.putExtra("uid", person.getUid());
        startActivity(personDetail);
    }

    protected void refreshFriendInfo() {
        // Only readers still lacking flower data are fetched; their uids are collected on the
        // helper before fetchFlowers runs.
        List<ContactPersonInfo> filteredFriends = helper.filterWithoutFlower(friends);
        helper.collectUids(filteredFriends);
        helper.fetchFlowers(new ReadersListTask(this));
    }

    @Override
    public void onPersonAction(ContactPersonInfo person, boolean validated) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", person.getUid());
        // An already validated person is sent with removeFriend true, an unvalidated one with
        // false.
        intent.putExtra("removeFriend", !validated);
        getActivity().startActivityForResult(intent, REQUEST_CODE_VALIDATE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_VALIDATE && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ReadersLoaderCallbacks implements LoaderManager.LoaderCallbacks<TListData<ContactPersonInfo>> {

        @Override
        public Loader<TListData<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID:
                    // The loader reads the URL from the bundle built in loadData; any other id
                    // gets no loader.
                    return new ListDataLoader<ContactPersonInfo>(context, args, ContactPersonInfo.class, false);
            }

            return null;
        }

        @Override
        public void onLoaderReset(Loader<TListData<ContactPersonInfo>> loader) {
        }

        @Override
        public void onLoadFinished(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            handleLoadResult(loader, data);
        }

        public void handleLoadResult(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            // Each page's loader is discarded as soon as its result arrives; loadData creates the
            // next one.
            loaderManager.destroyLoader(LOADER_ID);

            loadingView.setVisibility(View.GONE);

            // A page reporting 0 keeps the earlier total.
            if (data.getAllCount() > 0) {
                totalCount = data.getAllCount();
            }

            // The other tab's count is the notice's total minus this list's total, e.g. 40 in all
            // with 25 read leaves 15 unread.
            if (getActivity() instanceof NoticeReadersActivity) {
                NoticeReadersActivity act = (NoticeReadersActivity) getActivity();
                if (read) {
                    act.setReadCount(totalCount);
                    act.setUnreadCount(notice.getCount_all() - totalCount);
                } else {
                    act.setUnreadCount(totalCount);
                    act.setReadCount(notice.getCount_all() - totalCount);
                }
            }

            // On the first result or a refresh, a new list and adapter replace the old ones.
            if (friends == null || refreshing) {
                friends = new ArrayList<>();
                adapter = new ReaderTimeAdapter(getActivity(), friends);
                adapter.setActionListener(NoticeReadersFragment.this);
                listView.setAdapter(adapter);
            }
            List<ContactPersonInfo> batchList = data.getList();
            //过滤重复元素
            if (batchList != null) {
                //<editor-fold desc="过滤重复元素">
                for (int i = batchList.size() - 1; i >= 0; i--) {
                    // Walking backwards lets remove(i) drop an entry without shifting those still
                    // to check; entries are compared only with readers already held, so two equal
                    // uids within one page both stay.
                    boolean exists;
                    ContactPersonInfo p = batchList.get(i);
                    // Dropping entries without a uid also keeps the equals comparison below from
                    // meeting a null uid.
                    if (p == null || TextUtils.isEmpty(p.getUid())) {
                        batchList.remove(i);
                        continue;
                    }
                    exists = false;
                    for (int j = 0; j < friends.size(); j++) {
                        if (friends.get(j).getUid().equals(p.getUid())) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        batchList.remove(i);
                    }
                }
                //</editor-fold>
                friends.addAll(batchList);
                // URLs are resized before the adapter redraws, so rows load the 60dp size.
                resizePictures();
                adapter.notifyDataSetChanged();
                // Flower data is requested only when the page had a list.
                refreshFriendInfo();
            }

            if (friends.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            // With a total of 40, 28 held keeps loading on; once 40 are held the footer is turned
            // off.
            if (friends.size() >= totalCount) {
                listView.setHasMoreData(false);
                listView.setFooterEnabled(false);
            } else {
                listView.setHasMoreData(true);
            }
            // Ends the list's loading state after every result, whether or not more pages remain.
            listView.onLoadComplete();
            refreshing = false;
        }

    }
}
