/*
 * Shows the signed-in user's replies as a paged, pull-to-refresh list, filtered by a search
 * keyword when the arguments carry one. initViews builds the list with a footer, an optional
 * search-bar header and a ReplyAdapter, then starts a refresh. ReplyRefreshListener resets page to
 * 0 and calls loadReplies, which restarts loader LOADER_ID with the URL for the next page.
 * ReplyLoaderCallbacks.onDataLoaded replaces or appends rows, settles page and the footer, and
 * shows the empty or reload views. The package-level listeners reach in through footerView,
 * adapter, loadReplies and dispatchReplyClick, and onReplyClicked sends a read mark for unread
 * replies and opens the screen for the reply type.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.TTopicDataList;
import com.elnoren.mobile.shuxiangjinghu.group.TopicDataLoader;
import com.elnoren.mobile.shuxiangjinghu.group.ui.RemoteLoader;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFooter;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复
 */
public class ReplyMeFragment extends BaseFragment2 {

    /**
     * 来源
     */
    public static final int FROM_SEARCH = 1;

    /**
     * Both loadReplies and onDataLoaded destroy this id, and onCreateLoader builds a loader only
     * for it, so a single reply load is active at a time.
     */
    private static final int LOADER_ID = 1;
    /**
     * Rows requested per page; sent in every list URL that loadReplies builds.
     */
    private static final int PAGE_SIZE = 20;
    private Activity activity;
    private LoaderManager loaderManager;
    /**
     * Read once in onAttach; when it is null, onCreateView returns no view, and loadReplies and
     * onReplyClicked rely on it being set.
     */
    private UserInfo user;
    /**
     * Read with getInt, so it is 0 when the arguments lack the key, which counts as not coming
     * from search.
     */
    private int from; // 来源：1 搜索页面跳转过来
    /**
     * May be null when the arguments lack it; it goes into every list URL and, in search mode, to
     * the adapter.
     */
    private String searchContent; // 搜索关键词
    private TextView titleView;
    private Button leftButton;

    private Button rightButton2;
    private Button rightButton;
    /**
     * Backing list of the current adapter; on refresh onDataLoaded builds a new list and a new
     * adapter together, so the two must always be replaced as a pair.
     */
    private List<ReplyMe> replies;
    /**
     * totalCount is set only on a refresh. page is the last page the server confirmed, or the page
     * being requested while a load runs; 0 means nothing is loaded yet, so the next load asks for
     * page 1.
     */
    private int totalCount, page;
    /**
     * True from a pull-to-refresh until its result arrives; it makes onDataLoaded replace the rows
     * instead of appending to them.
     */
    private boolean refreshing;
    /*底部view*/
    TopicListFooter footerView;
    private PullToRefreshListView replyList;
    private View searchBarView;
    /**
     * Package-private so the item click listener and the read-mark callback can notify it;
     * onDataLoaded may replace it, so they read the field each time instead of keeping their own
     * copy.
     */
    ReplyAdapter adapter;

    private RelativeLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;

    private View reloadView;
    private View loadingView;
    private TextView loadingText;

    /**
     * When set, the next onResume pops one back-stack entry and clears the flag.
     */
    private boolean needPopBack = false;

    // Lets the item click listener reach the private click handler.
    static void dispatchReplyClick(ReplyMeFragment fragment, ReplyMe replyMe) {
        fragment.onReplyClicked(replyMe);
    }

    /**
     * The arguments are read later under the keys from, searchContent and isShowTopBar.
     */
    public static ReplyMeFragment newInstance(Bundle args) {
        ReplyMeFragment fragment = new ReplyMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Kept for loadReplies and the loader callbacks, which restart and destroy the reply
        // loader through it.
        this.loaderManager = getLoaderManager();

        user = LoginManager.getInstance(activity).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = null;
        // A null container means there is no parent view, so nothing is inflated and null is
        // returned.
        if (container != null) {
            if (user == null) {
                Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
                // inflated stays null here, so the fragment shows no view while the activity
                // handles the back press.
                activity.onBackPressed();
            } else {
                Bundle args = getArguments();
                if (args != null) {
                    from = args.getInt("from");
                    searchContent = args.getString("searchContent");
                }
                inflated = inflater.inflate(R.layout.fragment_replyme_list, container, false);
                initViews(inflated);
            }
        }
        return inflated;
    }

    private void initViews(View root) {

        boolean isShowTopBar = true;
        if (getArguments() != null) {
            // Defaults to true only when there are no arguments at all; a bundle without this key
            // yields false and hides the title bar.
            isShowTopBar = getArguments().getBoolean("isShowTopBar");
        }

        if (isShowTopBar) {
            root.findViewById(R.id.viewTitleBar).setVisibility(View.VISIBLE);
            leftButton = (Button) root.findViewById(R.id.btnLeft);
            leftButton.setOnClickListener(new ReplyClickListener());
            titleView = (TextView) root.findViewById(R.id.tvTitle);
            titleView.setText("我的回复");
            rightButton2 = (Button) root.findViewById(R.id.btnRight2);
            rightButton2.setOnClickListener(new ReplyClickListener());
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_go_group_info),
                    null, null, null);
            rightButton = (Button) root.findViewById(R.id.btnRight);
            rightButton.setOnClickListener(new ReplyClickListener());
            // Both right buttons are set up but kept hidden.
            rightButton2.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.viewTitleBar).setVisibility(View.GONE);
        }
        replyList = (PullToRefreshListView) root.findViewById(R.id.lvReply);
        replyList.initRefreshHeader();
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));

        if (from != FROM_SEARCH) { // 搜索页面跳转过来，不显示搜索框
            LayoutInflater inflaterr = LayoutInflater.from(activity);
            searchBarView = inflaterr.inflate(R.layout.search_bar_normal, null);
            searchBarView.setOnClickListener(new ReplyClickListener());
            replyList.addHeaderView(searchBarView);
        }

        footerView = new TopicListFooter(activity);
        footerView.setPublishHint("没有更多内容了");
        // The header and footer are added before setAdapter below, which older ListView versions
        // require.
        replyList.addFooterView(footerView);
        replyList.setOnRefreshListener(new ReplyRefreshListener());
        replyList.setOnScrollListener(new ReplyListScrollListener(this));
        // Connects the footer's load-more request to loadReplies, the same path the scroll
        // listener's footer start leads to.
        footerView.setTopicListFooterListener(new ReplyFooterLoadListener(this));

        reloadView = root.findViewById(R.id.viewReload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new ReplyClickListener());

        // Starts empty; the first successful refresh replaces both this list and the adapter in
        // onDataLoaded.
        replies = new ArrayList<ReplyMe>();
        adapter = new ReplyAdapter(activity, replies);
        if (from == FROM_SEARCH) { // 搜索页面跳转过来
            adapter.setSearchKeyword(searchContent);
        }
        replyList.setAdapter(adapter);
        noDataLayout = (RelativeLayout) root.findViewById(R.id.rl_no_list_tip);
        noDataImage = (ImageView) root.findViewById(R.id.iv_no_data_tip);
        noDataText = (TextView) root.findViewById(R.id.tv_no_data_tip);
        // The empty-state tip shows only text; its layout is hidden until a successful load finds
        // no rows.
        noDataImage.setVisibility(View.GONE);
        noDataText.setText("还没有人回复噢");
        // 加载一页数据
        replyList.startRefresh();

        // Assigned after the refresh is started; neither loadReplies nor onDataLoaded touches
        // these views, while the views they do touch are set above.
        loadingView = root.findViewById(R.id.viewLoading);
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
    }

    /**
     * Restarts the reply loader for the next page. Example: after a pull-to-refresh page is 0, so
     * page 1 is requested; once the server confirms page 1, a load-more asks for page 2. The URL
     * combines the user id, searchContent, page and PAGE_SIZE.
     */
    final void loadReplies() {
        int displayWidth = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 36.0f);
        int imgLength = displayWidth / 3;
        // initLoader reuses a loader that already exists under the same id and ignores the new
        // bundle, so destroying it first makes the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        Bundle bundle = new Bundle();
        if (page <= 0) {
            page = 1;
        } else {
            page++;
        }
        bundle.putString("url", ApiUrls.getMyReplyListUrl(user.getId(), searchContent, page, PAGE_SIZE));
        reloadView.setVisibility(View.GONE);
        // Both status views are hidden while a load runs; onDataLoaded decides which one to show
        // again.
        noDataLayout.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID, bundle, new ReplyLoaderCallbacks());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pops at most one entry, then clears the flag so later resumes do nothing.
        if (needPopBack) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            needPopBack = false;
        }
    }

    @Override
    public void goBack() {
        // Pops the fragment back stack when it has entries; otherwise the whole activity is
        // finished.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Adds to the given list the indexes at which the keyword occurs in the search text, ignoring case and
     * spaces in the keyword, and returns that list.
     */
    private static List<Integer> findAllIndexes(String searchText, String keyword, int from, List<Integer> indexes) {
        // Both strings are uppercased so matching ignores case; the recursive calls pass text that
        // is already converted, so repeating the conversion changes nothing.
        int length = searchText.length();
        keyword = keyword.replaceAll(" ", "").toUpperCase();
        searchText = searchText.toUpperCase();
        int indexOfKeyword = searchText.indexOf(keyword, from);
        // The same list is added to and returned, so the caller's list holds every hit.
        if (indexOfKeyword >= 0) {
            indexes.add(indexOfKeyword);
        }
        // The search resumes one character past each hit, so overlapping hits count. Example:
        // keyword "a b" becomes "AB"; in "abcab" it matches at 0, then searching from 1 finds 3,
        // then searching from 4 finds nothing, giving [0, 3]. A hit on the last character ends the
        // recursion because no later match can start.
        if (indexOfKeyword >= 0 && indexOfKeyword != length - 1) {
            indexes = findAllIndexes(searchText, keyword, indexOfKeyword + 1, indexes);
        }
        return indexes;
    }

    protected void openUserInfo(int userId) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        // The user id goes into the uid extra as a string.
        intent.putExtra("uid", "" + userId);
        startActivity(intent);
    }

    private void openSearch() {
        Intent intent = new Intent(activity, MyReplySearcherActivity.class);
        Bundle args = new Bundle();
        // The search screen is opened with an empty args bundle and animType 4.
        intent.putExtra("args", args);
        intent.putExtra("animType", 4);
        startActivity(intent);
    }

    /**
     * Opens the topic scrolled to this reply with from code 3; does nothing when the reply has no
     * circle, and expects getTopic() to be non-null whenever a circle is present.
     */
    private void openTopic(ReplyMe replyMe) {
        if (replyMe.getCircle() != null) {
            Intent intent = new Intent(activity, TopicBodyActivity.class);
            Bundle args = new Bundle();
            args.putInt("from", 3);
            args.putString("groupId", replyMe.getCircle().getcId() + "");
            args.putInt("topicId", replyMe.getTopic().gettId());
            args.putInt("replyId", replyMe.getReplyId());
            args.putBoolean("showFrom", true);
            intent.putExtra("args", args);
            startActivity(intent);
        }
    }

    //讨论组里的主题
    private void openGroupTopic(ReplyMe replyMe) {
        // Same as openTopic but with from code 6 and the circle name added as groupName.
        if (replyMe.getCircle() != null) {
            Intent intent = new Intent(activity, TopicBodyActivity.class);
            Bundle args = new Bundle();
            args.putInt("from", 6);
            args.putString("groupId", replyMe.getCircle().getcId() + "");
            args.putString("groupName", replyMe.getCircle().getcName() + "");
            args.putInt("topicId", replyMe.getTopic().gettId());
            args.putInt("replyId", replyMe.getReplyId());
            args.putBoolean("showFrom", true);
            intent.putExtra("args", args);
            startActivity(intent);
        }
    }

    /**
     * Sends the read mark first, then opens the screen for the reply type.
     */
    private void onReplyClicked(ReplyMe replyMe) {

        // 先将未读标记更新.
        if (replyMe.getIsRead() == 0) {
            RemoteLoader loader = new RemoteLoader();
            loader.setResultListener(new ReplyReadMarkCallback(this, replyMe));
            loader.load(user.getId(), replyMe.getMsgId());
        }

        // 再跳转
        int replyType = replyMe.getReplyType();
        // Type 0 is treated as a topic, so it takes the type 1 branch; values other than 1 to 4
        // open nothing.
        if (replyType == 0) {
            replyType = 1;
        }
        if (replyType == 1) {
            // Topic
            openTopic(replyMe);
        } else if (replyType == 2) {
            // Note
            if (replyMe.getNote() != null) {
                Intent intent = new Intent(activity, ShowNoteActivity.class);
                // Reads the current user again from LoginManager rather than the user field.
                intent.putExtra("uId", LoginManager.getInstance(activity).getCurrentUser().getId());
                intent.putExtra("noteId", replyMe.getNoteCid());
                startActivity(intent);
            }
        } else if (replyType == 3) {
            // Notice
            if (replyMe.getNotice() != null) {
                Intent intent = new Intent(activity, NoticeBodyActivity.class);
                // The notice screen is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeId", replyMe.getNoticeId());
                startActivity(intent);
            }
        } else if (replyType == 4) {
            //讨论组
            openGroupTopic(replyMe);
        }
    }

    /**
     * Raw LoaderCallbacks, so onLoadFinished casts the loader and data before passing them to
     * onDataLoaded.
     */
    private class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader<TTopicDataList<ReplyMe>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID gets a loader; any other id yields null.
            if (id == LOADER_ID) {
                return new TopicDataLoader<>(getActivity(), args, ReplyMe.class, false);
            }
            return null;
        }

        public void onDataLoaded(Loader<TTopicDataList<ReplyMe>> loader, TTopicDataList<ReplyMe> result) {
            // Destroyed as soon as the result arrives, so the next initLoader makes a new load
            // instead of handing back this result.
            loaderManager.destroyLoader(LOADER_ID);
            footerView.reset();
            // 1 means success; any other result takes the failure branch.
            if (result.getResult() == 1) {
                // The page number the server returns overrides the one that was requested.
                page = result.getData().getPage();
                // On refresh, or when no list exists yet, a new list and adapter replace the old
                // ones, so rows from earlier pages are dropped.
                if (replies == null || refreshing) {
                    totalCount = result.getData().getAllCount();
                    replies = new ArrayList<ReplyMe>();
                    adapter = new ReplyAdapter(activity, replies);
                    if (from == FROM_SEARCH) { // 搜索页面跳转过来
                        adapter.setSearchKeyword(searchContent);
                    }
                    replyList.setAdapter(adapter);
                }
                List<ReplyMe> remoteReplies = result.getData().getList();
                // A null list leaves the rows as they are, but the empty-view and footer updates
                // below still run.
                if (remoteReplies != null) {
                    if (refreshing) {
                        replies.clear();
                    }
                    replies.addAll(remoteReplies);
                    adapter.notifyDataSetChanged();
                }
                if (replies.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Example: with page 3 of 3 the footer stops offering more, and the second
                // argument is true only when rows exist; with page 2 of 3 it offers more.
                if (result.getData().getPage() >= result.getData().getPageCount()) {
                    if (replies.isEmpty()) {
                        footerView.updateFooter(false, false);
                    } else {
                        footerView.updateFooter(false, true);
                    }
                } else {
                    footerView.updateFooter(true, false);
                }
            } else {
                // The reload view appears only when no rows are shown. A failed later page keeps
                // its rows and only shows a toast.
                // The failed page is not counted, so the next load requests it again.
                page--;
                if (replies == null || replies.size() <= 0) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                String errorMessage = result.getErrorMsg();
                // Falls back to the app's generic error string when the server sends no message.
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = activity.getString(R.string.exception_data_get_error);
                }
                ToastUtils.showText(ReplyMeFragment.this.getActivity(), errorMessage);
            }
            // Cleared on both success and failure, so the next load-more appends instead of
            // replacing.
            refreshing = false;
            // Ends the pull-to-refresh animation only when one is running, which a load-more from
            // the footer does not start.
            if (replyList.isRefreshing()) {
                replyList.onRefreshComplete();
            }
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onDataLoaded((Loader<TTopicDataList<ReplyMe>>) loader, (TTopicDataList<ReplyMe>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // Ignore
        }
    }

    /**
     * Resets to page 0 so loadReplies requests page 1, and sets refreshing so onDataLoaded
     * replaces the rows.
     */
    private final class ReplyRefreshListener implements PullToRefreshListView.OnRefreshListener {

        @Override
        public void onRefresh() {
            refreshing = true;
            page = 0;
            loadReplies();
        }
    }

    /**
     * One click handler shared by the title buttons, the reload view and the search bar, told
     * apart by view id; ids with no branch do nothing.
     */
    private final class ReplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.btnLeft) {
                goBack();
            } else if (id == R.id.viewReload) {
                reloadView.setVisibility(View.GONE);
                // Starts a pull-to-refresh, the same way initViews starts the first load.
                replyList.startRefresh(); // 加载一页数据
            } else if (id == R.id.searchBar) {
                openSearch();
            }
        }
    }

}
