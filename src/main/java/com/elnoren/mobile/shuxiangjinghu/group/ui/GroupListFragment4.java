/*
 * Shows one folder's groups in a swipeable list built from Bundle arguments carrying the folder,
 * the mGroups list, the folder's own groups and all folders. Row actions come back through small
 * listener classes that call the package-private methods here. Quit, disband and move drop the row
 * at once, and the loader callbacks or the task put it back when the server reports failure.
 * ResourceCloudService is bound in onActivityCreated and unbound in onDestroy, and its binder sits
 * in cloudService, which stays null until connected. Unread counts on the current folder are
 * adjusted locally as groups with unread messages are opened, removed or moved.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadManager;
import com.elnoren.mobile.shuxiangjinghu.group.GroupUnreadMessage;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCloudService;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment4 extends BaseFragment implements
        ServiceConnection, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request code for the group chat activity, which is started through the host activity so that
     * activity receives its result.
     */
    private static final int REQUEST_CODE_BRANCH = 0xFF01;
    Activity activity;
    SwipeListView listView;
    private TextView titleView;
    private Button leftButton;
    private View topView;
    private View loadingView;
    /**
     * Its unread count counts groups, not messages: opening a group with 5 unread messages lowers
     * it by 1.
     */
    GroupFolder currentFolder;
    private List<GroupFolder> folders;
    /**
     * Receives the same removals as dirGroups, found by id, and is the list broadcastUnreadCount
     * is given after unread messages are cleared.
     */
    private List<Group> groups;
    /**
     * Backs the adapter, so list positions index into it; code here changes it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<Group> dirGroups;
    GroupListAdapter adapter;
    private LoaderManager loaderManager;
    private static final int DELETE_LOADER_ID = 1;
    private static final int DISBAND_LOADER_ID = 2;
    /**
     * Starts at the disband id, so the first quit takes id 3 and the next one 4, never clashing
     * with disband's fixed id 2; DeleteGroupLoaderCallbacks creates loaders only for ids above 2.
     */
    private int lastDeleteLoaderId = DISBAND_LOADER_ID;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; the subscription listeners
     * skip the online step while it is null.
     */
    ResourceCloudService.LocalBinder cloudService;

    /**
     * The four keys must match the ones initViews reads back.
     */
    public static GroupListFragment4 newInstance(GroupFolder groupFolder,
            ArrayList<Group> mGroups, ArrayList<Group> dirGroups, ArrayList<GroupFolder> mFolders) {
        GroupListFragment4 fragment = new GroupListFragment4();
        Bundle args = new Bundle();
        args.putParcelable("groupFolder", groupFolder);
        args.putParcelableArrayList("mGroups", mGroups);
        args.putParcelableArrayList("dirGroups", dirGroups);
        args.putParcelableArrayList("mFolders", mFolders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The loader manager is taken once here and reused for every quit and disband request.
        loaderManager = getLoaderManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and setup happen only when getView() returns null. The view is detached from
        // any old parent because Android refuses to add a view that already has one.
        View v = getView();
        if (v == null) {
            v = inflater.inflate(R.layout.groups, null);
            initViews(v);
            setupAdapter();
        }
        ViewGroup p = (ViewGroup)v.getParent();
        if (p != null) {
            p.removeView(v);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected.
        activity.bindService(new Intent(activity, ResourceCloudService.class), this,
                Context.BIND_AUTO_CREATE);
    }

    private void initViews(View v) {
        currentFolder = getArguments().getParcelable("groupFolder");
        folders = getArguments().getParcelableArrayList("mFolders");
        groups = getArguments().getParcelableArrayList("mGroups");
        dirGroups = getArguments().getParcelableArrayList("dirGroups");

        // Missing folder or group arguments send the user back.
        if (currentFolder == null || groups == null || dirGroups == null) {
            activity.onBackPressed();
        }

        leftButton = (Button)v.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        loadingView = v.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        v.findViewById(R.id.pbWait).setVisibility(View.GONE);

        v.findViewById(R.id.btnRight).setVisibility(View.GONE);

        titleView = (TextView)findView(v, R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(currentFolder.getName());

        // The empty-state stub is chosen once, from the groups present at creation.
        if (dirGroups.isEmpty()) {
            v.findViewById(R.id.viewStub).setVisibility(View.VISIBLE);

        }
        topView = v.findViewById(R.id.top);
        topView.setOnClickListener(this);

        listView = (SwipeListView)findView(v, R.id.listView);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setPullRefreshEnabled(false);
        listView.setOpenLongClickMod(true);
        listView.setOnItemClickListener(this);
    }

    private void setupAdapter() {
        adapter = new GroupListAdapter(dirGroups, getActivity());
        adapter.setOnGroupActionListener(new GroupListAdapterListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * Asks before unsubscribing; only the positive button removes the subscription, through
     * RemoveCollectionClickListener.
     */
    void showRemoveCollectionDialog(final Group group) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
        dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new RemoveCollectionClickListener(this, group));
        dialog.show();
    }

    /**
     * The resource starts with folder id -1, which serves only as the selector's starting folder.
     * AddSubscriptionFolderListener replaces it with the folder the user picks and then saves the
     * resource.
     */
    void addSubscription(Group group) {
        Resource resource = ResourceUtils.fromGroup(group);
        resource.setOwner(getUid());
        resource.setUnitId(getCurrentUser().getUnitId());
        resource.setCfid(-1L);
        ResourceSelector selector = new ResourceSelector(activity);
        selector.setFolderSelectListener(new AddSubscriptionFolderListener(this, resource));
        selector.showFolder(resource.getCfid());
    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getUserInfo();
    }

    /**
     * The picker opens at the root and lists this fragment's folders. The chosen id goes to
     * MoveGroupFolderListener together with the row position needed to undo the move.
     */
    void showMoveToFolderDialog(int position, final Group group) {
        ResourceSelector selector = new ResourceSelector(activity);
        selector.setGroupFolders(folders);
        selector.setTitleRes(R.string.sub_moveToFolder);
        selector.setFolderSelectListener(new MoveGroupFolderListener(this, group, position));
        selector.showRoot();
    }

    /**
     * Runs after the server accepts a move. A group with unread messages moves one unit of unread
     * count from the current folder to every folder whose id matches, so current 3 and target 1
     * become 2 and 2. With no matching folder, only the current folder's count drops.
     */
    void updateUnreadCounts(Group group, long folderId) {
        if (group.getGroupUnReadMsgCount() > 0) {
            currentFolder.setUnReadMsgCount(currentFolder.getUnReadMsgCount() - 1);
            for (GroupFolder g : folders) {
                if (g.getId() == folderId) {
                    g.setUnReadMsgCount(g.getUnReadMsgCount() + 1);
                }
            }
        }
    }

    void showQuitOrDisbandDialog(final int position, final Group group) {
        GroupAuth auth = group.getGroupAuth();
        // 0禁止解散， 1允许解散
        boolean disabledDisband = auth != null && auth.getDismiss() == 1;
        // A dismiss value of 1 leads to the disband dialog, while a null auth or any other value
        // leads to quit.
        final boolean isQuit = !disabledDisband;
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(String.format("真的要%s小组吗(>﹏<)",
                isQuit ? "退出" : "解散"));
        dialog.setNegativeButton("取消",new CancelDialogClickListener(this, dialog));
        dialog.setPositiveButton("确定", new LeaveOrDisbandClickListener(this, isQuit, position, group));
        dialog.show();
    }

    /**
     * Removes the row and its entry in groups before the request is sent, and passes both indices
     * to the callbacks so a failed quit can reinsert them. An out-of-range position leaves the
     * lists untouched and index at 0.
     */
    final void quitGroup(int position, Group group) {
        int index = 0;
        if (dirGroups.size() > position) {
            dirGroups.remove(position);
            adapter.notifyDataSetChanged();
            index = indexOfGroup(group);
            groups.remove(index);
        }
        listView.closeOpenedItems();
        // Each quit takes its own loader id, so an earlier quit still waiting for its answer keeps
        // its loader and callbacks. initLoader reuses a live loader with the same id and ignores
        // the new args, so one left with this id is destroyed first to send a fresh request.
        int loaderId = ++lastDeleteLoaderId;
        loaderManager.destroyLoader(loaderId);
        Bundle args = new Bundle();
        args.putString("url",
                ApiUrls.quitGroupUrl(getUid(), group.getId()));
        loaderManager.initLoader(loaderId, args,
                new DeleteGroupLoaderCallbacks(position, index, group));
    }

    /**
     * Checks the dismiss permission again and only shows a toast when it is not 1. Otherwise it
     * removes the row the way quitGroup does and sends the disband request.
     */
    final void disbandGroup(int position, Group group) {
        int index = 0;
        GroupAuth auth = group.getGroupAuth();
        // 0禁止解散， 1允许解散
        boolean canDisband = auth != null && auth.getDismiss() == 1;
        if (!canDisband) {
            ToastUtils.show(activity, "该小组不能解散");
        } else {
            if (dirGroups.size() > position) {
                dirGroups.remove(position);
                index = indexOfGroup(group);
                groups.remove(index);
            }
            adapter.notifyDataSetChanged();
            listView.closeOpenedItems();

            // Disband always uses the one fixed id 2, so any loader left under that id is
            // destroyed before initLoader.
            loaderManager.destroyLoader(DISBAND_LOADER_ID);
            Bundle args = new Bundle();
            args.putString("url",
                    ApiUrls.disbandGroupUrl(getUid(), group.getId()));
            loaderManager.initLoader(DISBAND_LOADER_ID, args,
                    new DisbandGroupLoaderCallbacks(position, index, group));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = (ResourceCloudService.LocalBinder)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        cloudService = null;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < dirGroups.size()) {
            Group group = dirGroups.get(position);
            if (group == null) {
                return;
            }
            String bbsId = group.getId();
            try {
                // A group id must parse as a positive int: "0" returns at once, and "abc" throws
                // NumberFormatException, which is caught and also returns.
                if (StringUtils.isEmpty(bbsId) || Integer.parseInt(bbsId) <= 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Inside a fragment host the topic list is shown in place; otherwise the chat screen
            // starts as an activity for result.
            if (fragmentHost != null) {
                Bundle args = new Bundle();
                args.putParcelable("groupInfo", group);
                TopicListFragment2 fragment = TopicListFragment2.newInstance(args);
                fragmentHost.showFragment(fragment);
            } else {
                Intent intent = GroupChatLauncher.createIntent(getActivity(), group);
                getActivity().startActivityForResult(intent, REQUEST_CODE_BRANCH);
            }
            // The unread count is cleared in memory only after the DAO clears the stored message.
            // The folder count then drops by one, whatever the message count was.
            if (group.getGroupUnReadMsgCount() > 0
                    && getGroupDao().clearUnreadMessage(toUnreadMessage(group))) {
                group.setGroupUnReadMsgCount(0);
                GroupUnreadManager.getInstance(getActivity()).broadcastUnreadCount(groups);
                adapter.notifyDataSetChanged();
                currentFolder.setUnReadMsgCount(currentFolder.getUnReadMsgCount() - 1);
            }
        }
    }

    /**
     * Matches by id with TextUtils.equals, which also treats two null ids as equal, and returns 0
     * when no id matches.
     */
    private int indexOfGroup(Group group) {
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(groups.get(i).getId(), group.getId())) {
                return i;
            }
        }
        return 0;
    }

    final String getUid() {
        return LoginManager.getInstance(activity).getUid();
    }

    /**
     * Handles the answer to a disband request, keeping the row's list position and groups index so
     * it can undo the early removal.
     */
    private class DisbandGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {
        private int position;
        private int index;
        private Group group;

        public DisbandGroupLoaderCallbacks(int position, int index, Group group) {
            this.position = position;
            this.index = index;
            this.group = group;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Only id 2 gets a loader; any other id gets null.
            if (id == DISBAND_LOADER_ID) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }

            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                TData<String> data) {
            handleDisbandResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleDisbandResult(Loader<TData<String>> loader,
                TData<String> data) {
            // Destroying the loader first stops a finished answer from being delivered again and
            // frees id 2 for the next disband.
            loaderManager.destroyLoader(DISBAND_LOADER_ID);

            // Result 1 means success: the group is dropped from the local database, and the
            // folder's unread count falls by one if the group had unread messages. Any other
            // result shows the server's message, or a default one, and reinserts the group at its
            // old place in both lists.
            if (data.getResult() == 1) {
                getGroupDao().removeGroup(group.getBbsid());
                if (group.getGroupUnReadMsgCount() > 0) {
                    currentFolder.setUnReadMsgCount(currentFolder.getUnReadMsgCount() - 1);
                }
            } else {
                String errorMessage = data.getErrorMsg();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "解散失败";
                }
                ToastUtils.show(activity, errorMessage);
                dirGroups.add(position, group);
                adapter.notifyDataSetChanged();
                groups.add(index, group);
            }
        }
    }

    /**
     * Follows the same flow as the disband callbacks but for quit requests, with each instance
     * tied to the id that quitGroup assigned.
     */
    private class DeleteGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {
        private int position;
        private int index;
        private Group group;

        public DeleteGroupLoaderCallbacks(int position, int index, Group group) {
            this.position = position;
            this.index = index;
            this.group = group;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Any id above 2 gets a loader, since quit ids keep growing from 3.
            if (id > DISBAND_LOADER_ID) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }

            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader,
                TData<String> data) {
            handleDeleteResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void handleDeleteResult(Loader<TData<String>> loader,
                TData<String> data) {
            // Destroys only this request's own id, leaving untouched any other quits still waiting
            // for an answer.
            loaderManager.destroyLoader(loader.getId());

            if (data.getResult() == 1) {
                getGroupDao().removeGroup(group.getBbsid());
                if (group.getGroupUnReadMsgCount() > 0) {
                    currentFolder.setUnReadMsgCount(currentFolder.getUnReadMsgCount() - 1);
                }
            } else {
                String errorMessage = data.getErrorMsg();
                if (StringUtils.isEmpty(errorMessage)) {
                    errorMessage = "删除失败";
                }
                ToastUtils.show(activity, errorMessage);
                dirGroups.add(position, group);
                adapter.notifyDataSetChanged();
                groups.add(index, group);
            }
        }
    }

    private GroupDao2 getGroupDao() {
        return GroupDao2.getInstance(getActivity(), getUid());
    }

    /**
     * Fills only the bbsid, name and last update time for clearUnreadMessage.
     */
    private GroupUnreadMessage toUnreadMessage(Group group) {
        GroupUnreadMessage stub = new GroupUnreadMessage();
        stub.setGroupId(group.getBbsid());
        stub.setGroupName(group.getName());
        stub.setLastUpdateTime(group.getLastUpdateTime());
        return stub;
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService call in onActivityCreated.
        activity.unbindService(this);
        super.onDestroy();
    }
}
