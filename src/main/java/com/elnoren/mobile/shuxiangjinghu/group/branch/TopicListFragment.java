/*
 * Shows one group's topics in a RecyclerView. Pinned topics come from one request, then paged
 * topics and folders from a second; both run through LoaderManager with a DataLoader that parses
 * each response into a TopicList in the background. A successful pinned-topics result starts the
 * paged load. Each page result moves currentPage forward and records pageCount, which the footer
 * and scroll listener use to decide whether later pages can be requested. The first UserAuth
 * received is given default sub-objects, attached to each loaded topic and reported to a listener.
 * Long-press menus for topics and folders hand actions to TopicManager or to other activities, and
 * onActivityResult applies returned changes to the shared lists.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.ActionMenu;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.MoveTopicToFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.group.OperationAuth;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyAuth;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.live.LiveManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resourcelog.GroupCacheManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gives TopicAdapter the same topics, folders and pagedTopics list objects it keeps here. The code
 * below changes those lists in place and then calls notifyDataSetChanged to redraw.
 */
@SuppressWarnings("unchecked")
public class TopicListFragment extends BaseFragment2 {

    /**
     * Request codes for activities started from this fragment; onActivityResult branches on them.
     * openUserInfo uses its own literal code, which is not handled here.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 4065;
    private static final int REQUEST_MOVE_TOPIC = 4066;
    private static final int REQUEST_EDIT_FOLDER = 4067;

    /**
     * Loader ids. onResult and ParseCompleteListener branch on them, and each reload destroys the
     * loader with the same id first.
     */
    private static final int LOADER_TOP_TOPICS = 0xF021;
    private static final int LOADER_TOPIC_LIST = 0xF022;
    private static final int PAGE_SIZE = 20;

    public static TopicListFragment newInstance(Bundle args) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to post the
     * delayed runnable after the last page.
     */
    private Handler handler = new Handler();

    /**
     * Read from the "group" argument in onCreateView. Used in request URLs and set on every loaded
     * topic.
     */
    Group group;

    private UserInfo currentUser;
    /**
     * Assigned only once, by the first result that reaches initUserAuth; later responses do not
     * replace it.
     */
    private UserAuth userAuth;

    private UserAuthListener authListener;

    private RecyclerView recyclerView;
    TopicAdapter adapter;
    private LoadMoreFooter loadMoreFooter;
    List<Topic> topics = new ArrayList<>();
    ArrayList<TopicFolder> folders = new ArrayList<>();
    /**
     * Topics from the paged list. A page-1 result replaces the contents and later pages append.
     */
    List<Topic> pagedTopics = new ArrayList<>();

    /**
     * Next page to request. Set to page + 1 after each successful page result and reset to 1 in
     * onDestroyView.
     */
    private int currentPage = 1;

    /**
     * Total page count from the last page result. It is 0 until then, so loadPage lets only page 1
     * through.
     */
    private int pageCount;

    private int imageWidth;

    View loadingTransparentView;
    private View loadingView;
    private View reloadView;
    private TextView promptText;

    private FlowerManager2 flowerManager;

    LiveManager liveManager;

    private TopicAdapter.TopicActionListener itemListener = new TopicAdapterCallbacks(this);

    private LiveManager.LiveCallback liveCallback = new LiveUpdateListener(this);

    private TopicManager.TopicListener topicUpdateListener = new TopicChangeListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The user is captured once at attach; reloadTopTopics and loadPage read its id for every
        // request.
        currentUser = LoginManager.getInstance(getActivity()).getCurrentUser();

        // Width of one thumbnail when three fit across the screen after 36dp of spacing. Example:
        // a 1080px screen at density 3 gives (1080 - 108) / 3 = 324px.
        imageWidth = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dp2px(getActivity(), 36.0F)) / 3;

        // Created before the views exist because initViews hands it to the adapter as its
        // live-status checker.
        liveManager = new LiveManager(getActivity(), liveCallback);

        // Registered at attach and removed in onDestroy, so topic changes reported through
        // TopicManager reach this fragment for its whole life.
        TopicManager.getInstance().addTopicListener(topicUpdateListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A "group" parcelable argument is required; without it the next line throws a
        // NullPointerException.
        group = getArguments().getParcelable("group");

        if (group.getDeptId() < 9000) {
            GroupCacheManager.getInstance().addGroup(getActivity(), group);
        }

        View rootView = inflater.inflate(R.layout.fragment_topic_list2, container, false);

        initViews(rootView);

        // Loading starts with the pinned topics. The paged list is requested from
        // handleTopTopicsResult once they arrive.
        reloadTopTopics();

        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_topic);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new TopicListScrollListener(this));
        adapter = new TopicAdapter(getActivity(), topics, folders, pagedTopics);
        adapter.setLiveStatusChecker(liveManager);
        adapter.setListener(itemListener);
        loadMoreFooter = new LoadMoreFooter(getActivity());
        loadMoreFooter.setOnLoadMoreListener(new ListRefreshListener2(this));
        // The footer stays disabled until the first page result decides whether more pages exist.
        loadMoreFooter.setLoadEnable(false);
        adapter.addFooter(loadMoreFooter);
        recyclerView.setAdapter(adapter);

        loadingTransparentView = rootView.findViewById(R.id.loading_transparent);
        loadingTransparentView.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        reloadView = rootView.findViewById(R.id.reload);
        promptText = (TextView) rootView.findViewById(R.id.tv_prompt_message);
        // Shown only when a page result leaves the pinned, folder and paged lists all empty.
        promptText.setText(R.string.topiclist_nothing);
        promptText.setVisibility(View.GONE);
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    /**
     * Runs on every scroll-state change and after the last page loads, and does nothing unless the
     * footer status is 2. It compares the item count minus footers with the spread of visible
     * positions. Example: 25 topics plus 1 footer with rows 0 to 9 visible gives 25 > 9, so the
     * footer stays enabled and shows no more. If every row fits on screen, the footer is disabled.
     */
    final void loadMoreIfNeeded() {
        if (loadMoreFooter.getStatus() == 2) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int last = manager.findLastVisibleItemPosition();
            int first = manager.findFirstVisibleItemPosition();
            if (recyclerView.getAdapter().getItemCount() - adapter.getFooters().size() > last - first) {
                loadMoreFooter.setLoadEnable(true);
                loadMoreFooter.showNoMore();
            } else {
                loadMoreFooter.setLoadEnable(false);
            }
        }
    }

    final void reloadTopTopics() {
        // initLoader with an id that still exists would reuse the old loader and its result, so
        // the old loader is destroyed to force a new request.
        getLoaderManager().destroyLoader(LOADER_TOP_TOPICS);

        String apiUrl = ApiUrls.getTopTopicsUrl(group.getId(), currentUser.getId(), "", imageWidth, 0, 0);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

        // These callbacks are built without a page, so page stays 0; only the topic-list branch
        // reads it.
        getLoaderManager().initLoader(LOADER_TOP_TOPICS, args, new TopicLoaderCallbacks());
    }

    /**
     * Requests currentPage rather than page 1. After pinned topics are reloaded, paging continues
     * from the next unloaded page instead of starting over.
     */
    final void refresh() {
        loadPage(false);
    }

    /**
     * Page 1 always loads. A later page loads only while it is at most pageCount. For example, with
     * currentPage 3 and pageCount 5, a request goes out.
     */
    public void loadPage(boolean isRefresh) {
        int page = isRefresh ? 1 : currentPage;
        // While pageCount is still 0, before any page result, only page 1 passes this check.
        if (page == 1 || page <= pageCount) {
            getLoaderManager().destroyLoader(LOADER_TOPIC_LIST);

            // The group id must be numeric; parseInt throws otherwise.
            String apiUrl = ApiUrls.getTopicListUrl(Integer.parseInt(group.getId()), currentUser.getId(), "",
                    imageWidth, 0, page, PAGE_SIZE, "0");
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            // The full-screen loading view appears only for page 1. Later pages rely on the
            // footer.
            if (page == 1)
                loadingView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
            // The page travels with the callbacks so the result handler knows whether to replace
            // or append.
            getLoaderManager().initLoader(LOADER_TOPIC_LIST, args, new TopicLoaderCallbacks(page));
        }
    }

    private void handleTopTopicsResult(Result result) {
        // Status 1 is treated as success. Any other status shows the reload view and the server
        // message.
        if (result.getStatus() == 1) {
            TopicList topicList = (TopicList) result.getData();
            // The pinned-topics response may be the first to arrive, so it can be the one that
            // sets userAuth.
            initUserAuth(topicList.getUserAuth());
            List<Topic> retTops = topicList.getList();
            // A null list leaves the previously shown pinned topics in place.
            if (retTops != null) {
                for (Topic topic : retTops) {
                    topic.setGroup(group);
                    topic.setUserAuth(userAuth);
                }
                topics.clear();
                topics.addAll(retTops);
                adapter.notifyDataSetChanged();
            }

            // Chains into the paged load. On failure the paged list is not requested at all.
            refresh();
        } else {
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new ToolbarClickListener(this));
            // onResult does not hide the loading view for this loader, so the failure path hides
            // it here.
            loadingView.setVisibility(View.GONE);
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }

    private void handleTopicPageResult(Result result, int page) {
        if (result.getStatus() == 1) {
            TopicList topicList = (TopicList) result.getData();
            initUserAuth(topicList.getUserAuth());
            List<TopicFolder> retFolders = topicList.getFolder_list();
            // Folders are replaced only when the response includes a folder list; otherwise the
            // old ones stay.
            if (retFolders != null) {
                folders.clear();
                folders.addAll(retFolders);
            }
            List<Topic> newList = topicList.getList();
            if (newList != null) {
                for (Topic topic : newList) {
                    topic.setGroup(group);
                    topic.setUserAuth(userAuth);
                }
                // Page 1 replaces earlier pages, so reloading does not duplicate topics.
                if (page == 1) {
                    pagedTopics.clear();
                }
                pagedTopics.addAll(newList);
                // Hands only the newly received page to a background thread.
                cacheTopics(newList);
            }
            adapter.notifyDataSetChanged();
            // Asks for flowers for the creators of all paged topics, not only the new page.
            updateFlowers();

            if (topics.isEmpty() && folders.isEmpty() && pagedTopics.isEmpty()) {
                promptText.setVisibility(View.VISIBLE);
            } else {
                promptText.setVisibility(View.GONE);
            }

            // Example: page 3 of 5 gives currentPage 4, and 4 <= 5, so the footer offers more.
            // Page 5 of 5 gives 6 > 5, so the footer shows no more.
            currentPage = page + 1;
            pageCount = topicList.getPageCount();

            if (currentPage <= pageCount) {
                loadMoreFooter.setLoadEnable(true);
                loadMoreFooter.showLoadMore();
            } else {
                loadMoreFooter.setLoadEnable(true);
                loadMoreFooter.showNoMore();
                // After the last page, a runnable is posted 100 ms later and the footer state is
                // checked again right away.
                handler.postDelayed(new DelayedReloadRunnable(this), 100);
                loadMoreIfNeeded();
            }
        } else {
            // currentPage is not advanced on failure, so a retry asks for the same page again.
            // Page 1 offers the reload view; later pages re-arm the footer.
            if (page == 1) {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new ReloadClickListener(this));
                loadingView.setVisibility(View.GONE);
            } else {
                loadMoreFooter.showLoadMore();
            }
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }

    /**
     * One instance per request. Raw loader types are why the class suppresses unchecked warnings.
     */
    private final class TopicLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        int page;

        TopicLoaderCallbacks() {
        }

        TopicLoaderCallbacks(int page) {
            this.page = page;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            // Parsing happens in the completion listener on the loader's background thread, so
            // result.getData() already holds a TopicList when onResult runs.
            loader.setOnCompleteListener(new ParseCompleteListener());

            return loader;
        }

        public void onResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // Destroying the finished loader stops the same result from being delivered again and
            // lets the next initLoader with this id start a new request.
            getLoaderManager().destroyLoader(loaderId);
            // After pinned topics the loading view stays up, because the page-1 request follows;
            // the page result hides it.
            if (loaderId != LOADER_TOP_TOPICS) {
                loadingView.setVisibility(View.GONE);
            }
            switch (loaderId) {
                case LOADER_TOP_TOPICS:
                    handleTopTopicsResult(result);
                    break;
                case LOADER_TOPIC_LIST:
                    handleTopicPageResult(result, page);
                    break;
                default:
                    return;
            }
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onResult(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Both loaders parse into TopicList, which the two result handlers cast to.
     */
    private final class ParseCompleteListener implements DataLoader.OnCompleteListener {
        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            if (loaderId == LOADER_TOP_TOPICS) {
                DataParser.parseObject(getActivity(), result, TopicList.class);
            } else if (loaderId == LOADER_TOPIC_LIST) {
                DataParser.parseObject(getActivity(), result, TopicList.class);
            }
        }
    }

    private void cacheTopics(List<Topic> list) {
        // Each call starts a new thread for the given page of topics.
        new Thread(new LiveIdCollector(this, list)).start();
    }

    /**
     * Only the first call has any effect. Missing sub-auth objects are filled with new instances
     * so later code can read them without null checks, and the listener is told only on this first
     * assignment.
     */
    private void initUserAuth(UserAuth auth) {
        if (userAuth == null) {
            userAuth = auth;
            if (userAuth == null) {
                userAuth = new UserAuth();
            }
            if (userAuth.getOperationAuth() == null) {
                userAuth.setOperationAuth(new OperationAuth());
            }
            if (userAuth.getGroupAuth() == null) {
                userAuth.setGroupAuth(new GroupAuth());
            }
            if (userAuth.getReplyAuth() == null) {
                userAuth.setReplyAuth(new ReplyAuth());
            }
            if (authListener != null) {
                authListener.onUserAuthUpdated(userAuth);
            }
        }
    }

    protected void openUserInfo(String uid) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        // Started through the host activity rather than the fragment, with a literal request code
        // that this fragment does not match.
        getActivity().startActivityForResult(intent, 65027);
    }

    private void updateFlowers() {
        if (flowerManager == null) {
            // Created lazily on the first page result and shares this fragment's LoaderManager.
            flowerManager = new FlowerManager2(getActivity(), getLoaderManager());
            flowerManager.setFlowerListener(new FlowerUpdateListener(this));
        }
        flowerManager.loadFlowers(getCreatorIds());
    }

    private List<String> getCreatorIds() {
        // One string id per paged topic, in list order; creators with several topics appear more
        // than once.
        List<String> ids = new ArrayList<>();
        for (Topic topic : pagedTopics) {
            ids.add("" + topic.getCreaterId());
        }
        return ids;
    }

    /**
     * Returns null until the first page result has created the flower manager.
     */
    UserFlower getFlower(int creatorId) {
        return flowerManager == null ? null : flowerManager.getFlower("" + creatorId);
    }

    void openValidateFriend(String uid, boolean removeFriend) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", removeFriend);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    /**
     * Kept so onActivityResult knows which topic to remove once the move activity returns.
     */
    private Topic movingTopic;

    /**
     * Returns false when the user is not logged in or no item applies; otherwise shows the menu
     * and returns true. foundAttachment is the attachment that was pressed, or null when the topic
     * body was pressed.
     */
    final boolean showTopicMenu(View root, View anchorView, Topic topic, Attachment foundAttachment) {
        if (!LoginManager.getInstance(getActivity()).isLoggedIn()) {
            return false;
        }

        UserInfo userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();

        // A topic without auth gets a fresh OperationAuth, so every permission comes from its
        // defaults.
        OperationAuth auth = topic.getUserAuth() == null ? null : topic.getUserAuth().getOperationAuth();
        if (auth == null) {
            auth = new OperationAuth();
        }

        // Delete is allowed for the topic's creator, or when either the delete flag or the
        // remove-from-folder flag is 1.
        int permitDelTopic = StringUtils.isEqual(userInfo.getId(), "" + topic.getCreaterId()) ||
                auth.getDelete() == 1 || auth.getDelTopicFromFolder() == 1 ? 1 : 0;
        int permitSetTop = auth.getTopSet() == 1 ? 1 : 0;
        int permitMoveTopic = auth.getAddTopicToFolder() == 1 ? 1 : 0;
        int permitHighlight = auth.getAddTopicToFolder() == 1 ? 1 : 0;
        boolean textOnlyTopic = isTextOnlyTopic(topic);

        List<String> menuItems = new ArrayList<>();

        View anchor = root;
        if (foundAttachment == null) {
            // With no pressed attachment, forward is offered only when the topic has no
            // attachments or consists only of attachments.
            if (topic.getAttachment() == null || topic.getAttachment().isEmpty() || textOnlyTopic) {
                menuItems.add(getString(R.string.grouplist_forward));
            }
            if (permitDelTopic == 1) {
                menuItems.add(getString(R.string.grouplist_Delete));
            }
            if (permitSetTop == 1) {
                if (topic.getTop() == 1) {
                    menuItems.add(getString(R.string.grouplist_Unpin));
                } else {
                    menuItems.add(getString(R.string.grouplist_Top));
                }
            }
            if (permitMoveTopic == 1) {
                menuItems.add(getString(R.string.grouplist_Move));
            }
            if (permitHighlight == 1) {
                if (topic.getChoice() == 1) {
                    menuItems.add(getString(R.string.topiclist_code_Dimmed));
                } else {
                    menuItems.add(getString(R.string.topiclist_code_Highlight));
                }
            }
        } else {
            // A pressed attachment can always be forwarded. Other actions follow only when the
            // topic has nothing but attachments.
            menuItems.add(getString(R.string.grouplist_forward));
            if (textOnlyTopic) {
                if (permitDelTopic == 1) {
                    menuItems.add(getString(R.string.grouplist_Delete));
                }
                if (permitSetTop == 1) {
                    if (topic.getTop() == 1) {
                        menuItems.add(getString(R.string.grouplist_Unpin));
                    } else {
                        menuItems.add(getString(R.string.grouplist_Top));
                    }
                }
                if (permitMoveTopic == 1) {
                    menuItems.add(getString(R.string.grouplist_Move));
                }
                if (permitHighlight == 1) {
                    if (topic.getChoice() == 1) {
                        menuItems.add(getString(R.string.topiclist_code_Dimmed));
                    } else {
                        menuItems.add(getString(R.string.topiclist_code_Highlight));
                    }
                }
            } else {
                // Only forwarding is offered; the menu is anchored at anchorView instead of root
                anchor = anchorView;
            }
        }

        if (menuItems.isEmpty()) {
            return false;
        }

        Attachment attachment;
        // For a topic that has only attachments, its first one is forwarded; isTextOnlyTopic
        // ensures there is at least one. Otherwise the whole topic is wrapped as an attachment.
        if (foundAttachment == null) {
            if (textOnlyTopic) {
                attachment = topic.getAttachment().get(0);
            } else {
                attachment = ForwardHelper.createTopicAttachment(topic);
            }
        } else {
            attachment = foundAttachment;
        }

        ActionMenu menu = new ActionMenu();
        menu.init(getActivity(), menuItems, new AttachmentMenuListener(this, attachment, topic));
        // The dismiss listener gets the same view that is tinted below.
        menu.getPopupWindow().setOnDismissListener(new TopicPopupDismissListener(this, anchor));
        anchor.setBackgroundColor(0x33000000);
        menu.show(anchor);
        return true;
    }

    /**
     * Returns false when the user is not logged in or the group's auth grants neither modify nor
     * delete.
     */
    boolean showFolderMenu(View anchorView, TopicFolder folder) {
        List<String> menuItems = new ArrayList<>();
        if (!LoginManager.getInstance(getActivity()).isLoggedIn()) {
            return false;
        }
        GroupAuth auth = group.getGroupAuth();
        if (auth == null) {
            // The new GroupAuth is stored on the group, so later calls reuse it.
            auth = new GroupAuth();
            group.setGroupAuth(auth);
        }

        if (auth.getModifyTopicFolder() == 1) {
            menuItems.add(getString(R.string.common_modify));
        }
        if (auth.getDelTopicFolder() == 1) {
            menuItems.add(getString(R.string.common_delete));
        }
        if (menuItems.isEmpty()) {
            return false;
        }
        ActionMenu menu = new ActionMenu();
        menu.init(getActivity(), menuItems, new FolderMenuListener(this, folder));
        menu.getPopupWindow().setOnDismissListener(new FolderPopupDismissListener(this, anchorView));
        anchorView.setBackgroundColor(0x33000000);
        menu.show(anchorView);
        return true;
    }

    /**
     * True only when the topic has no title, no text and no images but at least one attachment.
     */
    private boolean isTextOnlyTopic(Topic topic) {
        boolean noTitle = StringUtils.isEmpty(topic.getTitle());
        boolean noContent = StringUtils.isEmpty(topic.getContent());
        boolean noImages = topic.getContent_imgs() == null || topic.getContent_imgs().isEmpty();
        boolean noAttachments = topic.getAttachment() == null || topic.getAttachment().isEmpty();
        return noTitle && noContent && noImages && !noAttachments;
    }

    void forwardAttachment(Attachment attachment, Topic topic) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(1);
        sourceData.setTopic(topic);
        // Forwards a single attachment, with the topic as its source.
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        ForwardHelper.forward(getActivity(), 1, sourceData, attachments);
    }

    /**
     * Nothing is deleted unless the positive button is pressed.
     */
    void confirmDeleteTopic(final Topic topic) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("删除话题后将无法恢复！\n确认删除？");
        dialog.setNegativeButton("取消", new DialogCancelListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.topiclist_code_Delete), new TopicDeleteConfirmListener(this, topic));
        dialog.show();
    }

    void deleteTopic(Topic topic) {
        TopicManager.getInstance().deleteTopic(getActivity(), group, topic, new TopicDeleteCallback(this));
    }

    void toggleTopTopic(Topic topic) {
        TopicManager.getInstance().setTopicTop(getActivity(), topic, new TopicTopCallback(this));
    }

    void toggleHighlight(Topic topic) {
        TopicManager.getInstance().setTopicChoice(getActivity(), topic, new TopicChoiceCallback(this));
    }

    /**
     * The topic is saved before starting the activity so its result can remove the right topic.
     * The current folders are passed as destinations, with no current folder.
     */
    void moveTopic(Topic topic) {
        movingTopic = topic;
        Intent intent = new Intent(getActivity(), MoveTopicToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", folders);
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("group", group);
        bundle.putParcelable("mfolder", null);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_TOPIC);
    }

    /**
     * Removes the first topic with a matching id from both the pinned and paged lists; folders are
     * untouched. A null argument does nothing.
     */
    private void removeTopic(Topic toRemove) {
        if (toRemove != null) {
            Iterator<Topic> iterator = topics.iterator();
            while (iterator.hasNext()) {
                Topic topic = iterator.next();
                if (topic.getId() == toRemove.getId()) {
                    iterator.remove();
                    break;
                }
            }
            iterator = pagedTopics.iterator();
            while (iterator.hasNext()) {
                Topic topic = iterator.next();
                if (topic.getId() == toRemove.getId()) {
                    iterator.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    void editFolder(TopicFolder folder) {
        Intent intent = new Intent(getActivity(), TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", false);
        bundle.putInt("from", 61217);
        bundle.putParcelable("groupInfo", group);
        bundle.putBoolean("isResFolder", false);
        bundle.putParcelable("folder", folder);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_EDIT_FOLDER);
    }

    void confirmDeleteFolder(final TopicFolder folder) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(R.string.prompt);
        // The negative button has no listener and only closes the dialog.
        dialog.setMessage("是否删除该文件夹？")
                .setPositiveButton(R.string.ok,
                        new FolderDeleteConfirmListener(this, folder))
                .setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    void deleteFolder(TopicFolder folder) {
        TopicManager.getInstance().loadFolder(getActivity(), group.getId(), folder,
                new FolderDeleteCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_MOVE_TOPIC) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Any non-null "needFulsh" topic in the result removes the saved movingTopic,
                    // not the returned object.
                    Topic topic = data.getExtras().getParcelable("needFulsh");
                    if (topic != null) {
                        removeTopic(movingTopic);
                    }
                }
            }
        } else if (requestCode == REQUEST_EDIT_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Only folderType 1 is handled. The new name is copied onto the folder already
                    // held in the list, so the adapter sees it.
                    if (data.getIntExtra("folderType", 0) == 1) {
                        TopicFolder modifiedFolder = data.getParcelableExtra("topicFolder");
                        if (modifiedFolder != null) {
                            for (TopicFolder folder : folders) {
                                if (folder.getId() == modifiedFolder.getId()) {
                                    folder.setName(modifiedFolder.getName());
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before it is nulled, so TopicManager keeps no reference to this
        // fragment.
        TopicManager.getInstance().removeTopicListener(topicUpdateListener);
        topicUpdateListener = null;

        liveManager.release();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paging restarts at page 1 when the view is recreated. The lists themselves are kept, and
        // a page-1 result replaces pagedTopics.
        currentPage = 1;
        pageCount = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Live-status updates follow the fragment's resume and pause.
        liveManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        liveManager.pause();
    }

    /**
     * The listener is notified only when userAuth is first assigned. A listener set after that
     * should read getUserAuth instead.
     */
    public void setUserAuthListener(UserAuthListener listener) {
        authListener = listener;
    }

    public interface UserAuthListener {

        void onUserAuthUpdated(UserAuth userAuth);
    }
}
