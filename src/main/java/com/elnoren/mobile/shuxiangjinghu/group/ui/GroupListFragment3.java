/*
 * Shows the user's groups as one list: the folders first, then the groups that are in no folder,
 * fetched from the server twenty at a time. getFolders fetches the folder list and the first group
 * page on a worker thread and posts the result back through a handler. loadMoreGroups fetches
 * later pages the same way. refreshGroups and updateLoadMoreState rebuild the shared items list
 * that the adapter shows and decide whether paging has ended. The tab listener, row actions, menu
 * and dialogs call back into the package methods here, and several actions end with a quiet
 * getFolders(false) reload.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.ContainerFragment;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.CreateFolderActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "My groups": the folders first, then the groups outside any folder, with paging, topping,
 * moving to a folder, joining and subscribing; the tabs switch between joined and added groups.
 */
public class GroupListFragment3 extends BaseFragment2 {
    /**
     * Groups asked for in each request; with 45 groups in all, pages 1, 2 and 3 bring 20, 20 and
     * 5.
     */
    private static final int PAGE_SIZE = 20;

    SwipeListView listView;
    GroupListAdapter adapter;
    /**
     * Folders shown at the top of the list; rebuildItems copies them into items on each rebuild.
     */
    final ArrayList<GroupFolder> folders = new ArrayList<GroupFolder>();
    /**
     * Holds only groups whose folder id is 0; groups inside a folder get no row of their own.
     */
    final List<Group> rootGroups = new ArrayList<Group>();
    final List<Group> joinedGroups = new ArrayList<Group>();
    /**
     * The adapter's own list: rebuildItems clears and refills it, so after each rebuild it holds
     * the folders followed by rootGroups.
     */
    private final List<Object> items = new ArrayList<Object>();
    ResourceListFragment.ResourceSearchListener resourceService;
    ContainerFragment attentionFragment;
    RadioButton leftRadio;
    RadioButton rightRadio;
    /**
     * Sent as 1, otherwise 0, in the group list URL of both getFolders and loadMoreGroups.
     */
    boolean isAddMode;
    View reloadButton;
    View progressBar;
    /**
     * While this is true, further getFolders calls return at once, so reloads from onResume, the
     * reload button and action callbacks do not overlap.
     */
    boolean isRequesting;
    /**
     * False until the first onResume, so the load that onCreateView has just started is not
     * repeated.
     */
    boolean resumed;
    /**
     * Total group count reported by the server; compared with loadedCount to decide whether paging
     * ends.
     */
    int totalCount;
    private int page = 1;
    /**
     * Counts every group received since the last clearing refresh, including those inside folders,
     * not only the root rows.
     */
    private int loadedCount;
    private UserInfo currentUser;
    /**
     * Created with the looper of the thread that builds the fragment; worker threads post their
     * results through it.
     */
    private final Handler handler = new Handler();

    public static GroupListFragment3 newInstance() {
        return new GroupListFragment3();
    }

    public void setResourceService(ResourceListFragment.ResourceSearchListener service) {
        this.resourceService = service;
    }

    public void setAttentionFragment(ContainerFragment fragment) {
        this.attentionFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_groups, container, false);
        // The user is read once here; getUid depends on it, so request URLs can only be built
        // after this view has been created.
        currentUser = LoginManager.getInstance(activity).getUserInfo();
        listView = (SwipeListView) view.findViewById(R.id.lvGroups);
        progressBar = view.findViewById(R.id.pbLoading);
        reloadButton = view.findViewById(R.id.btnReload);
        leftRadio = (RadioButton) view.findViewById(R.id.rbtnLeft);
        rightRadio = (RadioButton) view.findViewById(R.id.rbtnRight);
        ((RadioGroup) view.findViewById(R.id.rgTabs)).setOnCheckedChangeListener(new GroupTabCheckedListener(this));
        // The adapter holds the same items list that rebuildItems refills.
        adapter = new GroupListAdapter(items, activity);
        adapter.setOnItemActionListener(new GroupItemActionListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new GroupLongClickListener(this));
        listView.setLoadNextPageListener(new GroupRefreshListener(this));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFolders(true);
            }
        });
        view.findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.elnoren.mobile.shuxiangjinghu.group.widget.GroupMenu menu =
                        new com.elnoren.mobile.shuxiangjinghu.group.widget.GroupMenu(activity);
                menu.setListener(new GroupMenuListener(GroupListFragment3.this));
                menu.show(v);
            }
        });
        // First load, with the spinner shown.
        getFolders(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            getFolders(false);
        }
        resumed = true;
    }

    UserInfo getCurrentUser() {
        return currentUser;
    }

    String getUid() {
        return currentUser.getId();
    }

    /** Loads folders and the first page of groups. */
    void getFolders(final boolean showProgress) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // A full reload always starts again from page 1, so the next loadMoreGroups asks for page
        // 2.
        page = 1;
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final GroupListLoadTask task = new GroupListLoadTask(this, false);
        // The task's hooks are driven by hand in their usual order: onPreExecute here, then
        // onUpdateProgress and onPostExecute later on the main thread.
        task.onPreExecute();
        // Both URLs are built on the main thread before the worker starts, from the page and tab
        // state at this moment.
        final String folderUrl = ApiUrls.getFolderListUrl(activity);
        final String groupUrl = ApiUrls.getGroupListUrl(getUid(), isAddMode ? 1 : 0, page, PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two requests run one after the other on the worker; an unreadable folder
                // reply gives an empty list, and an unreadable group page gives null.
                final List<GroupFolder> loadedFolders = GroupListParser.parseFolders(HttpUtils.getContent(folderUrl));
                final TDataList<Group> groups = GroupListParser.parseGroups(HttpUtils.getContent(groupUrl));
                // A null page, a result other than 1 or missing data all fall back to an empty
                // group list, so the update step always receives a list.
                final List<Group> list = groups != null && groups.getResult() == 1 && groups.getData() != null
                        ? groups.getData().getList() : new ArrayList<Group>();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when the fragment was detached while the requests ran,
                        // because its views may be gone.
                        if (!isAdded()) {
                            return;
                        }
                        // totalCount keeps its old value when the reply had no data.
                        if (groups != null && groups.getData() != null) {
                            totalCount = groups.getData().getAllCount();
                        }
                        // Folders and groups reach the task together as one array, folders first
                        // and groups second.
                        task.onUpdateProgress(new Object[] {loadedFolders, list});
                        task.onPostExecute(groups);
                        // Runs after the task's post step, so the rows and the end-of-list state
                        // reflect the loaded data.
                        updateLoadMoreState();
                    }
                });
            }
        }).start();
    }

    void loadMoreGroups() {
        // The page number moves forward before the request; the append task receives whatever
        // reply comes back for that page.
        page++;
        final GroupListAppendTask task = new GroupListAppendTask(this);
        final String url = ApiUrls.getGroupListUrl(getUid(), isAddMode ? 1 : 0, page, PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TDataList<Group> groups = GroupListParser.parseGroups(HttpUtils.getContent(url));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            task.onPostExecute(groups);
                        }
                    }
                });
            }
        }).start();
    }

    /** Groups outside folders become the root rows after the folders. */
    void refreshGroups(List<Group> groups, boolean clear) {
        if (clear) {
            rootGroups.clear();
            loadedCount = 0;
        }
        // loadedCount grows by the whole page while only folderless groups become rows; a page of
        // 20 with 3 groups in folders adds 20 to loadedCount and 17 rows.
        loadedCount += groups.size();
        for (Group group : groups) {
            if (group.getFolderId() == 0) {
                rootGroups.add(group);
            }
        }
        rebuildItems();
    }

    void appendGroups(List groups) {
        // Unchecked cast: the append path hands over a raw list that is expected to hold Group
        // objects.
        refreshGroups((List<Group>) groups, false);
    }

    private void rebuildItems() {
        items.clear();
        items.addAll(folders);
        items.addAll(rootGroups);
        adapter.notifyDataSetChanged();
    }

    void updateLoadMoreState() {
        rebuildItems();
        // Example: with totalCount 45, after two pages of 20 loadedCount is 40 and paging goes on;
        // after the third page of 5 it is 45 and the list-end text shows.
        boolean more = loadedCount < totalCount;
        if (!more) {
            listView.setLoadComplete(true, getString(R.string.list_end));
        } else {
            listView.setLoadComplete(false, null);
        }
    }

    void switchTabColor(RadioButton checked, RadioButton unchecked) {
        checked.setSelected(true);
        unchecked.setSelected(false);
    }

    void switchTabContent(boolean joined) {
        getFolders(true);
    }

    void markFolderUnread(Group group, long folderId) {
        for (GroupFolder folder : folders) {
            // Adds the group to every folder with that id whose list is loaded; a folder with a
            // null list is left as it is.
            if (folder.getId() == folderId && folder.getList() != null) {
                folder.getList().add(group);
            }
        }
    }

    void openChatWindow(int position, Group group) {
        GroupChatLauncher.launch(activity, group);
    }

    void openFolder(int position, GroupFolder folder) {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        // ContainerFragmentActivity is told by class name to host GroupListFragment4, with the
        // folder passed in the "data" bundle.
        intent.putExtra("class", GroupListFragment4.class.getName());
        Bundle data = new Bundle();
        data.putParcelable("folder", folder);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    void toggleTop(int position, final Group group) {
        // A top value of 1 means the group is topped now, so the call undoes it; both the URL and
        // the toast text follow from this flag.
        final boolean top = group.getTop() == 1;
        String url = top ? ApiUrls.getCancelTopUrl(getUid(), group.getId()) : ApiUrls.getSetTopUrl(getUid(), group.getId());
        GroupActionRunner.run(activity, url, top ? "已取消置顶" : "已置顶", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                if (success) {
                    // The local flag flips only on success, and a quiet reload then refreshes the
                    // list from the server.
                    group.setTop(top ? 0 : 1);
                    getFolders(false);
                }
            }
        });
    }

    /** Moves the group into a folder picked in the folder dialog. */
    void openCreateFolder(int position, Group group) {
        com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog dialog =
                new com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog(activity, true);
        // The listener receives the group and its row position, so it can move the group once a
        // folder is picked.
        dialog.setOnFolderSelectedListener(new FolderMoveGroupListener(this, group, position));
        dialog.show();
    }

    /** Creates a folder (folder null) or renames one. */
    void openCreateFolder(GroupFolder folder) {
        Intent intent = new Intent(activity, CreateFolderActivity.class);
        // A null folder means create; a given folder is passed along to be renamed.
        intent.putExtra("isCreate", folder == null);
        intent.putExtra("isFromGroup", true);
        if (folder != null) {
            intent.putExtra("groupFolder", folder);
        }
        // onActivityResult reloads on any RESULT_OK, whatever request code comes with it.
        startActivityForResult(intent, 65283);
    }

    void joinGroup(int position, final Group group) {
        GroupActionRunner.run(activity, ApiUrls.getJoinGroupUrl(getUid(), group.getId()), "已加入小组", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                if (success) {
                    // Only the local join status and the rows change here; there is no reload.
                    group.setStatus_join(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    void addToMyTopic(Group group) {
        com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog dialog =
                new com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog(activity, true);
        // The group is turned into a Resource before it can be saved into the chosen folder.
        dialog.setOnFolderSelectedListener(new FolderSubscribeListener(this, ResourceUtils.fromGroup(group)));
        dialog.show();
    }

    void deleteFromMyTopic(Group group) {
        com.elnoren.core.widget.ConfirmDialog dialog = new com.elnoren.core.widget.ConfirmDialog(activity);
        dialog.setMessage("确定取消收藏该小组？");
        dialog.setNegativeButton("取消", new DialogCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupDeleteConfirmListener(this, group));
        dialog.show();
    }

    void openGroupCategory() {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", GroupCategoryFragment.class.getName());
        // An empty bundle is still passed as "data".
        intent.putExtra("data", new Bundle());
        startActivity(intent);
    }

    void openMyTopics() {
        startActivity(new Intent(activity, MyTopicListActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            getFolders(false);
        }
    }
}
