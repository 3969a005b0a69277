/*
 * Shows a group's topics, or those of one topic folder, in a pull-to-refresh list. The list's
 * header holds the title, a join-or-write button, the tab bar and the folder rows, and its footer
 * pages through results. Topic pages, group info, folders and every server action run on plain
 * threads and post back through the shared handler, where isPageGone drops answers that arrive
 * after the view is torn down. runAction is the common path for actions: it reads "result", shows
 * a message and runs a success or failure callback, which then edits a topic in place or reloads
 * from page one. Static helpers take the fragment explicitly so separate listener classes can call
 * them.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.ToolbarPopup;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppLauncher;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshListView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topics of one group (or of one topic folder of it, "folder" in the arguments): header with the
 * join button and the group's tabs, the folders, the topic list with paging, topping, choice,
 * deleting and the attachment menu.
 */
public class TopicListFragment2 extends com.elnoren.core.BaseFragment2 {
    /**
     * Rows asked for per page; a page that returns fewer rows than this turns load-more off in
     * onTopicsLoaded.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code for CreateTopicActivity; onActivityResult matches it before reloading.
     */
    private static final int REQUEST_CREATE_TOPIC = 65298;

    /** Gives the adapter callbacks access to the fragment. */
    class GroupDetailTopicHelper {
        /**
         * Outer-instance reference handed to TopicActionCallback so that callback can reach the
         * fragment's members.
         */
        final TopicListFragment2 fragment = TopicListFragment2.this;
    }

    /** Live course ids of the shown topics, loaded for the adapter's live badges. */
    class LiveStatusLoader {
        final List<Object> ids = new ArrayList<Object>();

        void load(List<?> liveIds) {
            // The contents are swapped as a whole under the list's own monitor, because load may
            // be called off the main thread.
            synchronized (ids) {
                ids.clear();
                ids.addAll(liveIds);
            }
            // The redraw is posted to the main thread, since adapter changes must happen there,
            // and it runs only after the new ids are in place.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    Group group;
    TopicFolder folder;
    /** The search keyword (GroupTopicSearchActivity); null lists all topics. */
    String keyword;
    UserInfo currentUser;
    final Handler handler = new Handler();
    PullToRefreshListView listView;
    BaseAdapter adapter;
    TopicListAdapter topicAdapter;
    /**
     * Receives the same additions and removals as topicList in this class.
     */
    final List<Topic> allTopicList = new ArrayList<Topic>();
    /**
     * The adapter's backing list: mutating it and then calling notifyDataSetChanged is how every
     * change here reaches the screen.
     */
    final List<Topic> topicList = new ArrayList<Topic>();
    final List<Topic> flagTopicList = new ArrayList<Topic>();
    /**
     * Flowers keyed by user id; getUserFlower returns null for an id with no entry.
     */
    final Map<Integer, UserFlower> userFlowers = new HashMap<Integer, UserFlower>();
    View backToTop;
    int backToTopPosition = 10;
    ReplyListFooter footer;
    TopicFolderListView folderListView;
    Button joinButton;
    ProgressBar joinProgress;
    TextView titleView;
    final LiveStatusLoader liveStatusLoader = new LiveStatusLoader();
    /**
     * 1-based page of the latest request: reloadTopics sets it to 1, loadMoreTopics raises it
     * before asking, and a failed later page rolls it back.
     */
    private int page = 1;
    /**
     * Set in onDestroyView so that results posted after teardown are dropped.
     */
    private boolean pageGone;
    private View emptyView;

    public static TopicListFragment2 newInstance(Bundle args) {
        TopicListFragment2 fragment = new TopicListFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the group stays null, and refreshHeader, loadTopics and
        // reloadGroupInfo then return doing nothing.
        if (args != null) {
            // The group's own topic list (branch.TopicListActivity) hands it as "group".
            group = args.getParcelable(args.containsKey("groupInfo") ? "groupInfo" : "group");
            folder = args.getParcelable("folder");
            keyword = args.getString("keyword");
        }
        // Read once; its id goes into every request URL this fragment builds.
        currentUser = LoginManager.getInstance(activity).getUserInfo();
        // The RelativeLayout root lets the back-to-top arrow and the empty text float over the
        // column of title, join bar, tabs and list.
        android.widget.RelativeLayout root = new android.widget.RelativeLayout(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        column.addView(titleView);
        LinearLayout joinBar = new LinearLayout(activity);
        joinButton = new Button(activity);
        joinButton.setText("加入小组");
        joinProgress = new ProgressBar(activity);
        joinProgress.setVisibility(View.GONE);
        joinBar.addView(joinButton);
        joinBar.addView(joinProgress);
        column.addView(joinBar);
        GroupTabView tabView = new GroupTabView(activity);
        tabView.setTabClickListener(new GroupMenuActionListener(this));
        column.addView(tabView);
        listView = new PullToRefreshListView(activity);
        // Height 0 with weight 1 gives the list all the height left below the fixed rows above it.
        column.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backToTop = new TextView(activity);
        ((TextView) backToTop).setText("↑");
        backToTop.setVisibility(View.GONE);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(backToTop, lp);
        emptyView = new TextView(activity);
        ((TextView) emptyView).setText("还没有话题");
        emptyView.setVisibility(View.GONE);
        android.widget.RelativeLayout.LayoutParams elp = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        elp.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
        root.addView(emptyView, elp);

        footer = new ReplyListFooter(activity);
        footer.setTopicReplyListFooterListener(new GroupRefreshCallback(this));
        listView.addFooterView(footer);
        folderListView = new TopicFolderListView(activity);
        folderListView.setOnTopicResFolderListener(new TopicFolderActionListener(this));
        listView.addHeaderView(folderListView);
        // The adapter shares topicList, so no separate copy of the data needs to be kept in sync.
        topicAdapter = new TopicListAdapter(activity, topicList);
        topicAdapter.setListener(new TopicActionCallback(new GroupDetailTopicHelper()));
        adapter = topicAdapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TopicItemClickListener3(this));
        listView.setOnScrollListener(new GroupListScrollListener(this));
        backToTop.setOnClickListener(new GroupFooterClickListener(this));
        titleView.setOnClickListener(new GroupHeaderClickListener(this));
        // The button's role follows group.getStatus_join(), which refreshHeader also uses to pick
        // its label.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the group detail page: members write a topic, the others join.
                if (group.getStatus_join() == 1) {
                    createTopic();
                } else {
                    joinGroup();
                }
            }
        });
        // The header is drawn from the arguments first; topics, and folders only at the group
        // root, then load in the background.
        refreshHeader();
        reloadTopics();
        // Inside a folder, no folder rows are fetched.
        if (group != null && folder == null) {
            loadFolders();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Raised before the superclass tears the view down, so any result posted after this is
        // ignored.
        pageGone = true;
        super.onDestroyView();
    }

    boolean isPageGone() {
        // Also true before the fragment is attached or after it is detached, because isAdded is
        // then false.
        return pageGone || !isAdded();
    }

    final void refreshHeader() {
        if (group == null) {
            return;
        }
        // Inside a folder the folder's name is the title; otherwise the group's name is.
        String title = folder != null ? folder.getName() : group.getName();
        // A new layout listener is registered on every call, with the title it should work on.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this, false, title));
        titleView.setText(title);
        boolean joined = group.getStatus_join() == 1;
        joinButton.setText(joined ? "发话题" : "加入小组");
    }

    void createTopic() {
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_CREATE_TOPIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without a positive TopicId leaves the list as it is.
        if (requestCode == REQUEST_CREATE_TOPIC && data != null && data.getIntExtra("TopicId", 0) > 0) {
            reloadTopics();
        }
    }

    void refreshPicVisibility() {
        adapter.notifyDataSetChanged();
    }

    void reloadGroupInfo() {
        if (group == null) {
            return;
        }
        final String url = ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(), currentUser.getId(), 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // parseData yields null on any failure, so the header then keeps the old group.
                final Group loaded = parseData(HttpUtils.getContent(url), Group.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fresh group replaces the field only on the main thread, and only
                        // while the view still exists.
                        if (loaded != null && !isPageGone()) {
                            group = loaded;
                            refreshHeader();
                        }
                    }
                });
            }
        }).start();
    }

    void reloadTopics() {
        // Page 1 tells onTopicsLoaded to clear both lists before adding.
        page = 1;
        loadTopics();
    }

    void loadMoreTopics() {
        // The page is raised before the request; onTopicsLoaded undoes this if the request fails.
        page++;
        loadTopics();
    }

    private void loadTopics() {
        if (group == null) {
            return;
        }
        // The group id must be numeric text; otherwise parseInt throws here on the calling thread.
        int circleId = Integer.parseInt(group.getId());
        // The folder id goes in the last URL argument; at the group root that argument is null.
        String order = folder == null ? null : String.valueOf(folder.getId());
        final String url = ApiUrls.getTopicListUrl(circleId, currentUser.getId(), keyword, 0, 0, page, PAGE_SIZE, order);
        // The page is captured so the callback knows which page this answer belongs to, even if
        // page has changed since.
        final int requested = page;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Topic> topics = new ArrayList<Topic>();
                final boolean ok = parseList(HttpUtils.getContent(url), topics);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPageGone()) {
                            onTopicsLoaded(requested, ok, topics);
                        }
                    }
                });
            }
        }).start();
    }

    private void onTopicsLoaded(int requested, boolean ok, List<Topic> topics) {
        // Called first, so the pull-to-refresh spinner stops on success and on failure alike.
        listView.onRefreshComplete();
        if (!ok) {
            // Rollback example: page 3 fails with page still 3, so page becomes 2 and the next
            // load-more asks for 3 again. If a reload set page to 1 meanwhile, 3 ≠ 1 and nothing
            // is undone.
            if (requested > 1 && requested == page) {
                page--;
            }
            footer.reset();
            ToastUtils.show(activity, "话题加载失败了");
            return;
        }
        // Page 1 replaces the rows; any later page appends to them.
        if (requested == 1) {
            topicList.clear();
            allTopicList.clear();
        }
        topicList.addAll(topics);
        allTopicList.addAll(topics);
        footer.setNoMoreText("没有更多话题了");
        // With PAGE_SIZE 20, a page of 20 keeps load-more on, while a page of 7 turns it off. An
        // exact multiple therefore costs one extra empty request.
        footer.setLoadMoreEnable(topics.size() >= PAGE_SIZE);
        emptyView.setVisibility(topicList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // The collector gets a copy of only this page's topics, so its thread never reads the live
        // list.
        new Thread(new LiveIdCollector(this, new ArrayList<Topic>(topics))).start();
    }

    /**
     * Accepts only answers whose "result" is 1, and hands the "data" field as text to Gson. A null
     * body, malformed JSON or a Gson error all end in null.
     */
    private <T> T parseData(String json, java.lang.reflect.Type type) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("result") != 1) {
                return null;
            }
            return new Gson().fromJson(root.optString("data"), type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rows are read from data.list, or from a top-level list when there is no data object. A
     * missing list returns true with no rows, which counts as an empty page.
     */
    private boolean parseList(String json, List<Topic> out) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.optInt("result") != 1) {
                return false;
            }
            JSONObject data = root.optJSONObject("data");
            JSONArray list = data == null ? root.optJSONArray("list") : data.optJSONArray("list");
            Gson gson = new Gson();
            for (int i = 0; list != null && i < list.length(); i++) {
                // If a row fails mid-loop, the rows added so far stay in out, but false is
                // returned and onTopicsLoaded ignores them.
                out.add(gson.fromJson(list.getString(i), Topic.class));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs a request whose answer is {"result":1,...}; shows its message and runs done on success. */
    private void runAction(String url, String okText, Runnable done) {
        runAction(url, okText, done, null);
    }

    /** As above; runs failed when the request does not succeed. */
    private void runAction(final String url, final String okText, final Runnable done, final Runnable failed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = null;
                boolean ok = false;
                try {
                    JSONObject root = new JSONObject(HttpUtils.getContent(url));
                    ok = root.optInt("result") == 1;
                    // A success reads "msg" and a failure reads "errorMsg"; a missing field gives
                    // null.
                    msg = root.optString(ok ? "msg" : "errorMsg", null);
                } catch (Exception e) {
                    // A network or parse error takes the failure path with its own message.
                    msg = "网络异常";
                }
                final boolean success = ok;
                // Message choice: a non-empty server message wins. Otherwise a success shows
                // okText and a failure shows the generic failure text. When okText is null and the
                // server sends no message, the toast is skipped.
                final String text = msg != null && msg.length() > 0 ? msg : (ok ? okText : "操作失败");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After teardown nothing runs, including the failed callback.
                        if (isPageGone()) {
                            return;
                        }
                        if (text != null) {
                            ToastUtils.show(activity, text);
                        }
                        if (success && done != null) {
                            done.run();
                        } else if (!success && failed != null) {
                            failed.run();
                        }
                    }
                });
            }
        }).start();
    }

    private void joinGroup() {
        // The button stays disabled while the request is in flight, so it cannot be sent twice;
        // both callbacks enable it again.
        joinButton.setEnabled(false);
        joinProgress.setVisibility(View.VISIBLE);
        runAction(ApiUrls.getJoinGroupUrl(currentUser.getId(), group.getId()), "已加入小组", new Runnable() {
            @Override
            public void run() {
                joinProgress.setVisibility(View.GONE);
                joinButton.setEnabled(true);
                // Marking the group joined locally turns the button into the write-topic button
                // without a new group request.
                group.setStatus_join(1);
                refreshHeader();
                reloadTopics();
            }
        }, new Runnable() {
            @Override
            public void run() {
                joinProgress.setVisibility(View.GONE);
                joinButton.setEnabled(true);
            }
        });
    }

    // ---- topic actions ----

    static void praiseTopic(final TopicListFragment2 f, final Topic topic) {
        // The praise state picks which URL is sent: a praised topic gets the cancel request.
        String url = topic.getIsPraise() == 1 ? ApiUrls.getCancelPraiseTopicUrl(topic.getId(), f.currentUser.getId())
                : ApiUrls.getPraiseTopicUrl(topic.getId(), f.currentUser.getId());
        f.runAction(url, null, new Runnable() {
            @Override
            public void run() {
                // On success the flag flips and the count moves by one, for example 5 praised
                // becomes 4 not praised.
                boolean praised = topic.getIsPraise() == 1;
                topic.setIsPraise(praised ? 0 : 1);
                topic.setPraise_count(topic.getPraise_count() + (praised ? -1 : 1));
                f.adapter.notifyDataSetChanged();
            }
        });
    }

    static void openTopicDetail(TopicListFragment2 f, Topic topic) {
        // The folder is passed too, and it is null at the group root.
        Intent intent = new Intent(f.activity, TopicBodyActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", f.group);
        args.putParcelable("topic", topic);
        args.putParcelable("folder", f.folder);
        intent.putExtra("args", args);
        f.startActivity(intent);
    }

    static void openTopic(TopicListFragment2 f, Topic topic) {
        if (topic != null) {
            openTopicDetail(f, topic);
        }
    }

    void onItemClick(Topic topic) {
        openTopic(this, topic);
    }

    void openUser(int userId) {
        LoginInfoLauncher.startLoginInfo(activity, String.valueOf(userId));
    }

    /**
     * Returns null when no flower is stored for the user.
     */
    static UserFlower getUserFlower(TopicListFragment2 f, int userId) {
        return f.userFlowers.get(userId);
    }

    static void followUser(TopicListFragment2 f, String puid, boolean cancel) {
        // The URL is the same whether or not cancel is set; cancel only picks the toast text.
        f.runAction(ApiUrls.getFollowStateUrl(f.currentUser.getId(), puid), cancel ? "已取消关注" : "已关注", null);
    }

    static void showAttachmentMenu(TopicListFragment2 f, View anchor, Topic topic, Attachment attachment) {
        ToolbarPopup popup = new ToolbarPopup();
        popup.setCallback(new AttachmentOpenCallback(f, attachment, topic));
        popup.showPopup(f.activity, anchor, new String[] {"打开", "复制"});
    }

    void onAttachmentMenuItemSelected(String id, Attachment attachment, Topic topic) {
        // The copy label copies the topic's text, not the attachment; any other id opens the topic
        // detail.
        if ("复制".equals(id)) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("topic", topic.getContent()));
            ToastUtils.show(activity, "已复制");
        } else {
            openTopicDetail(this, topic);
        }
    }

    void showTopicPopup(View anchor, View topicView, Topic topic, int offsetY) {
        showTopicMenu(anchor, topicView, topic, offsetY);
    }

    /** Menu of a topic: top/untop, choice/unchoice and delete. */
    void showTopicMenu(View anchor, View topicView, Topic topic, int offsetY) {
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        // Created focusable, so the popup takes focus while it is open.
        PopupWindow popup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button top = new Button(activity);
        top.setText(topic.getTop() == 1 ? "取消置顶" : "置顶");
        top.setOnClickListener(new TopicTopToggleListener(this, popup, topic));
        Button choice = new Button(activity);
        choice.setText(topic.getChoice() == 1 ? "取消精华" : "精华");
        choice.setOnClickListener(new TopicChoiceToggleListener(this, popup, topic));
        Button delete = new Button(activity);
        delete.setText("删除");
        delete.setOnClickListener(new TopicDeleteMenuListener(this, popup, topic));
        menu.addView(top);
        menu.addView(choice);
        menu.addView(delete);
        // When a topic view is given, it is made visible and a dismiss listener is attached to it.
        if (topicView != null) {
            topicView.setVisibility(View.VISIBLE);
            popup.setOnDismissListener(new PopupDismissListener3(this, topicView));
        }
        // The negative offset lifts the popup by offsetY pixels from just below the anchor.
        popup.showAsDropDown(anchor, 0, -offsetY);
    }

    void handleTopicPopupAction(Topic topic) {
        openTopicDetail(this, topic);
    }

    void setTopicTop(final Topic topic) {
        runAction(ApiUrls.getTopTopicUrl(topic.getId(), currentUser.getId()), "已置顶", new Runnable() {
            @Override
            public void run() {
                // Top changes reload the list from page one, while choice changes below only
                // redraw rows in place.
                topic.setTop(1);
                reloadTopics();
            }
        });
    }

    void cancelTopicTop(final Topic topic) {
        runAction(ApiUrls.getCancelTopTopicUrl(topic.getId(), currentUser.getId()), "已取消置顶", new Runnable() {
            @Override
            public void run() {
                topic.setTop(0);
                reloadTopics();
            }
        });
    }

    void setTopicChoice(final Topic topic) {
        runAction(ApiUrls.getSetChoiceUrl(topic.getId(), currentUser.getId()), "已设为精华", new Runnable() {
            @Override
            public void run() {
                topic.setChoice(1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    void cancelTopicChoice(final Topic topic) {
        runAction(ApiUrls.getCancelChoiceUrl(topic.getId(), currentUser.getId()), "已取消精华", new Runnable() {
            @Override
            public void run() {
                topic.setChoice(0);
                adapter.notifyDataSetChanged();
            }
        });
    }

    void deleteTopic(Topic topic) {
        deleteTopic(this, topic);
    }

    static void deleteTopic(final TopicListFragment2 f, final Topic topic) {
        f.runAction(ApiUrls.getDeleteTopicUrl(f.currentUser.getId(), f.group.getId(), topic.getId()), "已删除", new Runnable() {
            @Override
            public void run() {
                // The same Topic instance is removed from both lists; other topics keep their
                // order.
                f.topicList.remove(topic);
                f.allTopicList.remove(topic);
                f.adapter.notifyDataSetChanged();
            }
        });
    }

    // ---- folders ----

    /** The group's resource folders: the folder rows of its 资料 root, as GroupResourceActivity lists it. */
    private void loadFolders() {
        final String url = ApiUrls.getFolderResourcesUrl(1, group.getId(), -1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Resource> folders = parseData(HttpUtils.getContent(url), new ResourceListTypeToken(TopicListFragment2.this).getType());
                // Walks backwards so that remove(i) never shifts an entry not yet checked. With a
                // null answer the loop is skipped and null reaches bindFolders.
                for (int i = folders == null ? -1 : folders.size() - 1; i >= 0; i--) {
                    // Keeps the folders (their content parses to a FolderInfo, which the rows show).
                    if (!(folders.get(i).getContents() instanceof FolderInfo)) {
                        folders.remove(i);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPageGone()) {
                            // The group's auth is passed along with the rows.
                            folderListView.bindFolders(folders, group.getGroupAuth());
                        }
                    }
                });
            }
        }).start();
    }

    void openFolder(TopicFolder topicFolder) {
        Intent intent = new Intent(activity, TopicListInFolderActivity.class);
        intent.putExtra("groupInfo", group);
        intent.putExtra("folder", topicFolder);
        startActivity(intent);
    }

    void showFolderEditor(boolean create, TopicFolder topicFolder) {
        Intent intent = new Intent(activity, TopicCreateFolderActivity.class);
        intent.putExtra("isCreate", create);
        intent.putExtra("from", 61217);
        intent.putExtra("groupInfo", group);
        intent.putExtra("isResFolder", false);
        if (topicFolder != null) {
            intent.putExtra("folder", topicFolder);
        }
        // Started from the activity, so the result goes to the activity's onActivityResult, not
        // this fragment's.
        activity.startActivityForResult(intent, 61217);
    }

    static void createFolder(TopicListFragment2 f, String name) {
        // Only the user id and the name go into this request; success reloads the topics.
        f.runAction(ApiUrls.getCreateGroupFolderUrl(f.currentUser.getId(), name), "文件夹已创建", new Runnable() {
            @Override
            public void run() {
                f.reloadTopics();
            }
        });
    }

    void deleteFolder(TopicFolder topicFolder) {
        runAction(ApiUrls.getDeleteFolderUrl(currentUser.getId(), topicFolder.getId()), "已删除", new Runnable() {
            @Override
            public void run() {
                reloadTopics();
            }
        });
    }

    static void deleteFolderItem(final TopicListFragment2 f, Resource res, final TopicFolderListItem item) {
        // The same request as the 资料 page's folder delete (GroupResourceActivity).
        f.runAction(ApiUrls.getFolderDeleteUrl(1, f.group.getId(), res.getId(), 1), "已删除", new Runnable() {
            @Override
            public void run() {
                // Success hides the row instead of refetching the folders.
                item.setVisibility(View.GONE);
            }
        });
    }

    /** Renames the resource folder in the editor that the 资料 page uses (GroupResourceActivity.startEditFolder). */
    static void updateFolderItem(TopicListFragment2 f, Resource res, TopicFolderListItem item) {
        // The row is closed before the editor opens.
        item.close(true);
        Intent intent = new Intent(f.activity, ResourceFolderCreatorActivity.class);
        intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.EDIT);
        intent.putExtra("group", f.group);
        intent.putExtra("folder", res);
        f.startActivity(intent);
    }

    // ---- group tabs ----

    /** GroupResourceActivity reads the group and the folder that it shows (here the group's root) as plain extras. */
    void openResourceList() {
        // The group's root folder comes from ResourceUtils2.
        GroupChatLauncher.launchForResult(activity, group, ResourceUtils2.createRootFolder(), TopicListActivity.REQUEST_CODE_GROUP);
    }

    void openMemberList() {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    void createAnnouncement() {
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    void openAnnouncementUrl(String url) {
        WebAppLauncher.launch(activity, url);
    }

    /** A notice to this group's members, as the group detail page sends it (openNotice). */
    void createNotice() {
        SelPersonInfo receivers = new SelPersonInfo();
        // The group is the only receiver, and changing receivers is switched off.
        receivers.list_group.add(group);
        Intent intent = new Intent(activity, CreateNoticeActivity.class);
        intent.putExtra("selPersonInfo", receivers);
        intent.putExtra("canChangeReceiver", false);
        startActivity(intent);
    }

    static void openNoticeList(TopicListFragment2 f, boolean create) {
        // With create set, a new notice is composed instead of opening the list.
        if (create) {
            f.createNotice();
            return;
        }
        Intent intent = new Intent(f.activity, MyTopicListActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", f.group);
        intent.putExtra("args", args);
        f.startActivity(intent);
    }

    void openChat() {
        new FetchGroupThread(this, group.getGroupChatId()).start();
    }

    static void openGroup(TopicListFragment2 f, String chatGroupId) {
        // The chat id argument is not used; the launch goes by the fragment's group.
        GroupChatLauncher.launch(f.activity, f.group);
    }

    void handleGroupNotFound(String chatGroupId) {
        new JoinGroupThread(this, chatGroupId).start();
    }

    void performGroupAction(String text) {
        // Only the quit label sends a request; any other text reloads the group info.
        if ("退出小组".equals(text)) {
            runAction(ApiUrls.getQuitGroupUrl(currentUser.getId(), group.getId()), "已退出小组", new Runnable() {
                @Override
                public void run() {
                    // Marking the group as not joined brings the join button back; the topics are
                    // not reloaded.
                    group.setStatus_join(0);
                    refreshHeader();
                }
            });
        } else {
            reloadGroupInfo();
        }
    }
}
