package com.elnoren.mobile.shuxiangjinghu.note.ui;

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
import com.elnoren.mobile.shuxiangjinghu.group.GroupListTask;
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
import java.util.Collections;
import java.util.List;

/**
 * 笔记中的小组列表
 */
public class NoteGroupListFragment extends BaseFragment
        implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int LOADER_DELETE_GROUP = 1;
    private static final int LOADER_DISMISS_GROUP = 2;
    private int lastDeleteLoaderId = LOADER_DISMISS_GROUP;
    static final int REQUEST_SORT_COVER = 3;
    private static final int REQUEST_MOVE_TO_FOLDER = 4;
    Activity activity;
    private LoaderManager loaderManager;
    private SwipeListView groupListView;
    private TextView titleView;
    private Button leftButton;
    private View topView;
    private View loadingView;
    private GroupFolder groupFolder;
    private ArrayList<GroupFolder> folders;
    private List<Group> groups;
    ArrayList<Group> dirGroups;
    GroupListAdapter adapter;
    ResourceCloudService.LocalBinder cloudBinder;
    private UserInfo userInfo;
    boolean loading = false;



    /**
     * These argument keys must match the keys read back in initViews.
     */
    public static NoteGroupListFragment newInstance(GroupFolder groupFolder,
                                                    ArrayList<Group> groups,
                                                    ArrayList<Group> dirGroups,
                                                    ArrayList<GroupFolder> folders) {
        NoteGroupListFragment noteGroupListFragment = new NoteGroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupFolder",groupFolder);
        bundle.putParcelableArrayList("mGroups",groups);
        bundle.putParcelableArrayList("dirGroups",dirGroups);
        bundle.putParcelableArrayList("mFolders",folders);
        noteGroupListFragment.setArguments(bundle);
        return noteGroupListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.loaderManager = getLoaderManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused once built. A view can have only one parent, so it is detached from
        // its old parent before being returned again.
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.groups, null);
            initViews(view);
            initAdapter();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bind is paired with unbindService in onDestroy. cloudBinder stays null until
        // onServiceConnected fires.
        activity.bindService(new Intent(activity, ResourceCloudService.class), this, Context.BIND_AUTO_CREATE);
    }

    private void initViews(View view) {
        groupFolder = getArguments().getParcelable("groupFolder");
        folders = getArguments().getParcelableArrayList("mFolders");
        groups = getArguments().getParcelableArrayList("mGroups");
        dirGroups = getArguments().getParcelableArrayList("dirGroups");
        // Any missing argument sends the user back.
        if (groupFolder == null || groups == null || dirGroups == null) {
            activity.onBackPressed();
        }
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        loadingView = view.findViewById(R.id.viewLoading);
        loadingView.setVisibility(View.GONE);
        view.findViewById(R.id.pbWait).setVisibility(View.GONE);
        view.findViewById(R.id.btnRight).setVisibility(View.GONE);
        titleView = (TextView) findView(view, R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(groupFolder.getName());
        // The empty-state stub reflects dirGroups only as it is at creation.
        if (dirGroups.isEmpty()) {
            view.findViewById(R.id.viewStub).setVisibility(View.VISIBLE);
        }
        // Sorted so row positions match the order that onItemClick sorts to again.
        Collections.sort(dirGroups);
        topView = view.findViewById(R.id.top);
        topView.setOnClickListener(this);
        groupListView = (SwipeListView) findView(view, R.id.listView);
        groupListView.setMode(SwipeListView.MODE_SWIPE);
        groupListView.setRefreshEnabled(false);
        groupListView.setOpenLongClickMod(true);
        groupListView.setOnItemClickListener(this);
        groupListView.setOnItemLongClickListener(new GroupLongClickListener(this));
    }

    private void initAdapter() {
        adapter = new GroupListAdapter(dirGroups, getActivity());
        adapter.setItemListener(new GroupListActions(this));
        groupListView.setAdapter(adapter);
        userInfo = LoginManager.getInstance(getActivity()).getCurrentUser();
    }


    /**
     * 显示取消订阅的对话框
     */
    void showUnsubscribeDialog(final Group group) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("真的要取消订阅吗(>﹏<)");
        dialog.setNegativeButton("取消", new DialogDismissListener(this,dialog));
        dialog.setPositiveButton("确定", new AddSubscriptionClickListener(this,group));
        dialog.show();
    }

    /**
     * 添加到迷你云盘中
     */
    void addGroupAsResource(Group group) {
        Resource resource = ResourceUtils.fromGroup(group);
        resource.setOwner(getUserId());
        resource.setUnitId(getCurrentUser().getUnitId());
        resource.setCfid(-1);

        ResourceSelector resourceSelector = new ResourceSelector(activity);
        resourceSelector.setFolderSelectListener(new FolderSelectedCallback(this,resource));
        resourceSelector.showFolder(resource.getCfid());
    }

    final UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    /**
     * 移入到分组中去
     */
    void moveGroupToFolder(int position, Group group) {
        // Swiped-open rows are closed before leaving the screen.
        groupListView.closeOpenedItems();
        Intent intent = new Intent(getActivity(), MoveGroupToFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("folder", folders);
        bundle.putParcelable("group", group);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_TO_FOLDER);
    }

    /**
     * Unread counts are tracked per group, not per message. Moving one unread group moves one
     * count: this folder goes down by 1 and the folder whose id equals sortId goes up by 1.
     */
    private void updateFolderUnread(Group group, long sortId) {
        if (group.getGroupUnReadMsgCount() > 0) {
            groupFolder.setUnReadMsgCount(groupFolder.getUnReadMsgCount() - 1);
            for (GroupFolder folder : folders) {
                if (folder.getId() == sortId) {
                    folder.setUnReadMsgCount(folder.getUnReadMsgCount() + 1);
                }
            }
        }
    }

    /**
     * 显示退出或解散弹框
     */
    void showQuitDialog(final int position, final Group group) {
        // Only a groupAuth dismiss value of 1 allows dismissing; otherwise the dialog offers to
        // quit.
        boolean canDismiss = group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1;
        final boolean quit = !canDismiss;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(String.format("真的要%s小组吗(>﹏<)", quit ? "退出" : "解散"));
        dialog.setNegativeButton("取消", new CancelDialogListener(this,dialog));
        dialog.setPositiveButton("确定", new GroupActionClickListener(this,quit,position,group));
        dialog.show();
    }

    /**
     * 解散小组
     */
    final void dismissGroup(final int position, final Group group) {
        boolean canDismiss = group.getGroupAuth() != null && group.getGroupAuth().getDismiss() == 1;
        if (!canDismiss) {
            ToastUtils.showText(activity, "该小组不能解散");
            return;
        }
        // The row is removed before the request is sent. The list position and the groups index
        // are kept so a failed request can put the group back in the same places. If the id is not
        // found, indexOfGroup gives 0.
        int removeIndex = 0;
        int groupIndex = 0;
        if (dirGroups.size() > position) {
            dirGroups.remove(position);
            removeIndex = indexOfGroup(group);
            groupIndex = removeIndex;
            groups.remove(groupIndex);
        }
        adapter.refreshItems();
        adapter.notifyDataSetChanged();
        groupListView.closeOpenedItems();
        // Destroying first makes initLoader start a fresh load with the new URL instead of handing
        // back the previous loader's result.
        loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.getDismissGroupUrl(getUserId(), group.getId()));
        GroupDismissCallback callback = new GroupDismissCallback(position, groupIndex, group);
        loaderManager.initLoader((int) LOADER_DISMISS_GROUP, bundle, callback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        cloudBinder = null;
    }

    /**
     * Same optimistic removal as dismissGroup. removeIndex stays 0 when the position is out of
     * range.
     */
    final void deleteGroup(final int position, final Group group) {
        int removeIndex = 0;
        if (dirGroups.size() > position) {
            dirGroups.remove(position);
            adapter.refreshItems();
            adapter.notifyDataSetChanged();
            removeIndex = indexOfGroup(group);
            groups.remove(removeIndex);
        }
        groupListView.closeOpenedItems();
        int loaderId = ++lastDeleteLoaderId;
        loaderManager.destroyLoader(loaderId);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getDeleteGroupUrl(getUserId(), group.getId()));
        GroupDeleteCallback callback = new GroupDeleteCallback(position, removeIndex, group);
        loaderManager.initLoader(loaderId, args, callback);
    }



    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of dirGroups are ignored.
        if (position < dirGroups.size()) {
            // Sorted again so position maps to the same group as the displayed order.
            Collections.sort(dirGroups);
            Group group = dirGroups.get(position);
            if (group != null) {
                try {
                    // Groups with an empty, non-numeric, or non-positive id are not opened.
                    if (StringUtils.isEmpty(group.getId()) || Integer.parseInt(group.getId()) <= 0) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                GroupChatLauncher.openGroup(getActivity(),group);
                // The unread state is cleared in memory only if the DAO reports success. The
                // folder count then drops by one for this group.
                if (group.getGroupUnReadMsgCount() > 0) {
                    boolean result = getGroupDao().clearUnreadMessage(toUnreadMessage(group));
                    if (result) {
                        group.setGroupUnReadMsgCount(0);
                        GroupUnreadManager.getInstance(getActivity()).updateUnreadCount(groups);
                        adapter.notifyDataSetChanged();
                        groupFolder.setUnReadMsgCount(groupFolder.getUnReadMsgCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Matches by id with TextUtils.equals, which accepts null ids. Returns 0 when nothing matches,
     * the same value as a real first-element match.
     */
    private int indexOfGroup(Group group) {
        for (int i = 0; i < groups.size(); i++) {
            if (TextUtils.equals(groups.get(i).getId(), group.getId())) {
                return i;
            }
        }
        return 0;
    }

    private String getUserId() {
        return LoginManager.getInstance(activity).getUserId();
    }

    private GroupDao2 getGroupDao() {
        return GroupDao2.getInstance(getActivity(), getUserId());
    }

    private GroupUnreadMessage toUnreadMessage(Group group) {
        GroupUnreadMessage message = new GroupUnreadMessage();
        message.setGroupId(group.getBbsid());
        message.setGroupName(group.getName());
        message.setLastUpdateTime(group.getLastUpdateTime());
        return message;
    }

    @Override
    public void onDestroy() {
        activity.unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the sort screen reloads the list. Passing false results in
        // setSyncOnly(true) because of the negation in fetchGroupList.
        if (requestCode == REQUEST_SORT_COVER) {
            fetchGroupList(false);
        } else if (requestCode == REQUEST_MOVE_TO_FOLDER) {
            // 从文件夹中移出
            if (resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        Group group = bundle.getParcelable("group");
                        removeGroupFromList(group);
                        adapter.refreshItems();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Matches by id; getId() on each entry must not be null.
     */
    private void removeGroupFromList(Group group) {
        for (int i = 0; i < dirGroups.size(); i++) {
            Group item = dirGroups.get(i);
            if (item.getId().equals(group.getId())) {
                dirGroups.remove(item);
            }
        }
    }


    /**
     * While loading is true, further calls return without doing anything. The argument is passed
     * negated to setSyncOnly.
     */
    private void fetchGroupList(boolean syncOnly) {
        if (loading) {
            return;
        }
        loading = true;
        GroupListTask task = new GroupListTask(getActivity());
        task.setSyncOnly(!syncOnly);
        task.setCallback(new LoadNotesTask(this));
        task.execute(new String[]{ApiUrls.getFolderListUrl(getActivity()),
                ApiUrls.getGroupListUrl(userInfo.getId(), 100, 1, 25)});
    }

    /**
     * Appends the groups of the folder whose id equals this fragment's folder without removing
     * duplicates, so a repeat call adds them again.
     */
    void addGroupsFromFolders(List<GroupFolder> folders, long sortId) {
        for (GroupFolder folder:folders) {
            if (groupFolder.getId() == folder.getId()) {
                dirGroups.addAll(folder.getList());
            }
        }
    }

    /**
     * Holds the list position and the groups index captured at removal so a failed delete can
     * reinsert the group.
     */
    private class GroupDeleteCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        private int position;
        private int index;
        private Group group;

        GroupDeleteCallback(int position, int index, Group group) {
            this.position = position;
            this.index = index;
            this.group = group;
        }

        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id > LOADER_DISMISS_GROUP) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDeleteResult(loader, data);
        }

        public void onDeleteResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(loader.getId());
            // A result of 1 counts as success: the local record is deleted and the folder's unread
            // count drops if the group had unread messages. Any other result shows the server
            // message, or a default one, and restores the group.
            if (data.getResult() == 1) {
                getGroupDao().deleteByGroupId(group.getBbsid());
                if (group.getGroupUnReadMsgCount() > 0) {
                    groupFolder.setUnReadMsgCount(groupFolder.getUnReadMsgCount() - 1);
                }
            } else {
                String msg = data.getErrorMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "删除失败";
                }
                ToastUtils.showText(activity, msg);
                dirGroups.add(position, group);
                adapter.notifyDataSetChanged();
                groups.add(index, group);
            }
        }

        public void onLoaderReset(Loader<TData<String>> loader) {
            // DO NOTHING
        }
    }

    private class GroupDismissCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        private int position;
        private int index;
        private Group group;

        GroupDismissCallback(int position, int index, Group group) {
            this.position = position;
            this.index = index;
            this.group = group;
        }

        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_DISMISS_GROUP) {
                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDismissResult(loader, data);
        }

        /**
         * Same handling as onDeleteResult, with the dismiss message as the default text.
         */
        public void onDismissResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
            if (data.getResult() == 1) {
                getGroupDao().deleteByGroupId(group.getBbsid());
                if (group.getGroupUnReadMsgCount() > 0) {
                    groupFolder.setUnReadMsgCount(groupFolder.getUnReadMsgCount() - 1);
                }
            } else {
                String msg = data.getErrorMsg();
                if (StringUtils.isEmpty(msg)) {
                    msg = "解散失败";
                }
                ToastUtils.showText(activity, msg);
                dirGroups.add(position, group);
                adapter.notifyDataSetChanged();
                groups.add(index, group);
            }
        }

        public void onLoaderReset(Loader<TData<String>> loader) {
            // DO NOTHING
        }
    }
}
