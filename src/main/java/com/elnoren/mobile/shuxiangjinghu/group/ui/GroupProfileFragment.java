/*
 * Shows one group's profile screen and lets the current user manage it: it loads the group from
 * the server, fills a header and an options footer, lists members with managers first, and sends
 * quit, dismiss, role, removal, avatar and switch requests. Every server call runs through the
 * fragment's LoaderManager under its own loader id, and each call destroys that id before
 * initLoader so a fresh loader is built with the new URL. Each callback destroys its id again once
 * the result arrives. The fields `group`, `groupAuth`, `members` and `displayMembers` are shared
 * by all callbacks, and most successful switch requests end by reloading the group from the
 * network. `onAttach` must run before `onCreateView`, because view setup and the first load read
 * `activity`, `loaderManager` and `currentUser`.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.group.RemoveMemberResult;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.storage.DirectoryProvider;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SlideListView;
import com.fanzhou.widget.SwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * 小组详情
 */
public class GroupProfileFragment extends BaseFragment2 {
    private static final String LABEL_ONE = "小组信息";
    private static final String LABEL_TWO = "添加成员";
    private static final String LABEL_THREE = "解散小组";

    /**
     * Width and height in pixels requested from the crop activity when the camera photo is cropped
     * to a square avatar.
     */
    private static final int AVATAR_SIZE = 1024;
    private static final int THUMB_SIZE = 180;
    /**
     * Role value sent to the set-manager endpoint to grant manager status; `ROLE_MEMBER` (0)
     * revokes it, and `SetManagerCallback` compares against both to update the local `manager`
     * flag.
     */
    private static final int ROLE_MANAGER = 1;

    /**
     * Loader ids that key each remote request in the LoaderManager.
     * `ApiResultCallback.onCreateLoader` picks its loader type by these ids, so an id added for a
     * new switch must also be added there.
     */
    private final static int LOADER_GROUP_INFO = 65440;
    private final static int ONE_VALUE = 1;
    private final static int ROLE_MEMBER = 0;
    private final static int LOADER_MEMBER_LIST = 65441;
    private final static int LOADER_RESERVED = 65442;
    private final static int LOADER_QUIT_GROUP = 65443;
    private final static int LOADER_DISMISS_GROUP = 65444;
    private final static int LOADER_SET_MANAGER = 65445;
    private final static int LOADER_REMOVE_MEMBER = 65446;
    private final static int LOADER_SHOW_QRCODE = 65447;
    private final static int LOADER_MEMBER_VISIBLE = 65448;
    private final static int LOADER_IS_CHECK = 65449;
    private final static int LOADER_UPLOAD_AVATAR = 65456;
    private final static int LOADER_MEMBER_ROLE = 65457;
    private final static int LOADER_SHOW_ACTIVITY = 65458;
    private final static int LOADER_ATTENTION = 61424;
    private final static int LOADER_IS_SHOW = 61425;
    private final static int LOADER_LOCK_ADD = 61426;

    /**
     * Request codes for activities started through the host activity. `onActivityResult` below
     * dispatches on them.
     */
    private final static int REQUEST_ADD_MEMBER = 61412;
    final static int REQUEST_EDIT_GROUP = 61408;
    private final static int REQUEST_VALIDATE_FRIEND = 61413;
    private final static int REQUEST_GROUP_UPDATE = 61414;
    private final static int REQUEST_CREATE_GROUP = 61415;
    private final static int REQUEST_TAKE_PHOTO = 61416;
    private final static int REQUEST_PICK_IMAGE = 61417;
    private final static int REQUEST_CROP_IMAGE = 61424;

    /**
     * Set in `onAttach`; used as the Context for dialogs, toasts, loaders and intents throughout.
     */
    Activity activity;
    /**
     * Starts as the "groupInfo" argument. It is replaced by the server copy in
     * `GroupInfoCallback`, and by the returned group after `REQUEST_GROUP_UPDATE`.
     */
    Group group;

    /**
     * Read from the arguments and changed by `bindAccount`. At view creation a non-null value puts
     * the options footer in the list instead of the add-member button. On an initial (non-network)
     * load it also makes the options view reset instead of pushing the group to GroupManager.
     */
    private String deptId;
    private LoaderManager loaderManager;
    private FlowerManager2 flowerManager;

    View container;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    SlideListView listView;
    private View loadingView;
    private View loadingView2;
    private View reloadView;
    private GroupProfileHeader groupHeader;
    private GroupFooterView optionsView;
    private Button addMemberButton;

    /**
     * A value of 1 makes `loadMembers` use the search URL with `keyword`; any other value uses the
     * plain member list URL.
     */
    private int listMode;
    /**
     * Total member count reported by the last successful member page. It drives
     * `updateFooterState` and the number shown in the members section heading.
     */
    private int memberTotal;
    /**
     * 5 for the first member request; `MemberListCallback` raises it to 20 after the first
     * successful page.
     */
    private int pageSize = 5;
    private String keyword;

    UserInfo currentUser;
    GroupAuth groupAuth;
    /**
     * Members received from the server, deduplicated by uid and kept in arrival order.
     * `refreshDisplayMembers` builds the adapter's view of this list from it.
     */
    private List<GroupMember> members = new ArrayList<GroupMember>();
    /**
     * The list object given to the adapter in `bindViews`. It is only cleared and refilled, never
     * reassigned, so the adapter and this field keep pointing at the same list.
     */
    private List<GroupMember> displayMembers = new ArrayList<GroupMember>();
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    GroupMemberAdapter3 memberAdapter;
    /**
     * Timestamp-named files in the image directory. The camera writes to `cameraFile`, the crop
     * activity writes to `cropFile`, and `onActivityResult` reads them back by these fields.
     */
    private File cameraFile;
    private File cropFile;
    /**
     * Local filesystem path of the cropped avatar; `uploadAvatar` sends this file.
     */
    private String avatarPath;

    private ContactManager contactManager;
    /**
     * Set true after a successful quit or dismiss.
     */
    boolean needRefresh;

    private int unusedCounter;

    /**
     * The bundle is expected to hold a Parcelable `Group` under "groupInfo" and may hold "deptId".
     * Without the group, `onCreateView` toasts and backs out.
     */
    public static GroupProfileFragment newInstance(Bundle bundle) {
        GroupProfileFragment fragment = new GroupProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Everything this fragment later needs from the host is captured here, before
        // `onCreateView` runs.
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        currentUser = LoginManager.getInstance(this.activity).getCurrentUser();
        contactManager = new ContactManager(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns null after pressing back when the arguments or the group are missing. Otherwise
        // it inflates the layout, wires the views and starts the first load.
        View view = null;
        Bundle args = getArguments();
        if (args == null) {
            Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        } else {
            group = args.getParcelable("groupInfo");
            deptId = args.getString("deptId");
            if (group == null) {
                Toast.makeText(activity, "获取小组信息失败", Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            } else {
                view = inflater.inflate(R.layout.fragment_group_profile, container, false);
                bindViews(view);

                if (deptId != null) {
                }

                // load data
                loadGroupInfo(false);
            }
        }

        return view;
    }

    /**
     * Wires the title bar, list, loading views, header and footer, then attaches the member
     * adapter. The header and the options view are both created even when the options view is not
     * added to the list, because `refreshHeader` and `updateFooterState` use it in either case.
     */
    private void bindViews(View view) {
        container = view.findViewById(R.id.viewContainer);

        leftButton = (Button) view.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new ButtonClickListener());
        // The left button is hidden; the right "confirm" button only goes back, the same as the
        // left one would.
        leftButton.setVisibility(View.GONE);

        titleView = (TextView) view.findViewById(R.id.tvTitle);
        titleView.setText("小组详情");

        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(new ButtonClickListener());
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("确定");
        rightButton.setTextColor(getResources().getColor(R.color.normal_blue));

        listView = (SlideListView) view.findViewById(R.id.lvGroupProfile);
        // Swiping reveals per-member actions. `closeOpenedItem` is called after a role change or
        // removal succeeds, so the slid-open row closes.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_ENABLED);

        loadingView = view.findViewById(R.id.viewLoading);
        loadingView2 = view.findViewById(R.id.viewLoading2);
        reloadView = view.findViewById(R.id.viewReload);
        groupHeader = createHeaderView();
        optionsView = createOptionsView();

        listView.addHeaderView(groupHeader);
        // Which footer is added is decided once, at view creation, from `deptId`. A later
        // `bindAccount` does not swap it.
        if (deptId == null) {

            View addMemberFooter = LayoutInflater.from(activity).inflate(R.layout.fragment_new_group_footer, null);
            addMemberButton = (Button) addMemberFooter.findViewById(R.id.add_new_group_member);
            addMemberButton.setOnClickListener(new ButtonClickListener());
            listView.addFooterView(addMemberFooter);
        } else {
            listView.addFooterView(optionsView);
        }

        // On first creation `groupAuth` is still null here. `handleGroupInfoResult` hands the
        // adapter the loaded permissions once the group arrives.
        memberAdapter = new GroupMemberAdapter3(activity, displayMembers, groupAuth, contactManager);
        memberAdapter.setMemberActionListener(new MemberActionCallback());
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(new MemberItemClickListener(this));
    }

    //好友资料
    protected void openMemberInfo(String uid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        GroupChatLauncher.startChat(getActivity(), group);
        activity.finish();
    }

    /**
     * Starts the same screen as the add-member button, but under `REQUEST_CREATE_GROUP`. Its OK
     * result clears the member lists instead of opening the chat.
     */
    final void openCreateGroupSuccess() {
        Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putParcelable("groupInfo", group);
        intent.putExtra("args", bundle);
        getActivity().startActivityForResult(intent, REQUEST_CREATE_GROUP);
    }

    /**
     * Destroying first matters: `initLoader` on a live id would keep the old loader and its URL,
     * and could redeliver its last result. A network refresh shows the overlay spinner
     * `loadingView2`; the initial load shows `loadingView`.
     */
    void loadGroupInfo(boolean refreshFromNetwork) {
        loaderManager.destroyLoader(LOADER_GROUP_INFO);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(null);
        if (refreshFromNetwork) {
            loadingView2.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        String apiUrl = ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(), currentUser.getId(), 256);
        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(LOADER_GROUP_INFO, bundle, new GroupInfoCallback(refreshFromNetwork));
    }

    /**
     * Carries the refresh flag from `loadGroupInfo` to the result handler, so one callback class
     * serves both the initial load and later refreshes.
     */
    class GroupInfoCallback implements LoaderManager.LoaderCallbacks<TData<Group>> {
        final GroupProfileFragment outer = GroupProfileFragment.this;
        boolean refreshFromNetwork;

        GroupInfoCallback(boolean refreshFromNetwork) {
            this.refreshFromNetwork = refreshFromNetwork;
        }

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            Loader<TData<Group>> loader = null;
            if (id == LOADER_GROUP_INFO) {
                // The Bundle built by `loadGroupInfo` holds the endpoint under "url" for this
                // loader.
                loader = new DepDataLoader<Group>(activity, args, Group.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            handleGroupInfoResult(loader, data);
        }

        /**
         * Both spinners are hidden whichever one was shown. A result of 1 counts as success; any
         * other value shows the reload view and a message.
         */
        public void handleGroupInfoResult(Loader<TData<Group>> loader, TData<Group> data) {
            loadingView.setVisibility(View.GONE);
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_GROUP_INFO);
            int result = data.getResult();
            if (result == 1) {
                group = data.getData();
                // A group without permissions gets an empty `GroupAuth`, so the adapter and
                // `confirmExit` never receive null.
                groupAuth = group.getGroupAuth();
                if (groupAuth == null) {
                    groupAuth = new GroupAuth();
                    group.setGroupAuth(groupAuth);
                }
                memberAdapter.setGroupAuth(group.getGroupAuth());
                refreshHeader();
                // Only the initial load with a `deptId` resets the options view. An initial load
                // without `deptId`, and every network refresh, pushes the group to GroupManager.
                // For example, `bindAccount` calls `loadGroupInfo(true)`, so the update branch
                // runs.
                if (!refreshFromNetwork && deptId != null) {
                    optionsView.reset();
                } else {
                    GroupManager.getInstance(activity).updateGroup(activity, group, new GroupUpdateCallback(this));
                }
            } else {
                reloadView.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new GroupEditClickListener(this));

                String errorMsg = data.getErrorMsg();
                // Falls back to a fixed message when the server sends no error text.
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "小组信息获取失败";
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }


        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {
        }
    }

    /**
     * Rebinds the header and options footer to the current `group`, then hides seven header rows
     * no matter what the group or the user's permissions are. `rlName` is looked up but its
     * visibility is left unchanged.
     */
    final void refreshHeader() {
        groupHeader.bindGroup(group, true);
        optionsView.setup(group);
        RelativeLayout rlName = (RelativeLayout) groupHeader.findViewById(R.id.rlName);
        RelativeLayout rlAvatar = (RelativeLayout) groupHeader.findViewById(R.id.rlAvatar);
        rlAvatar.setVisibility(View.GONE);

        RelativeLayout rlQrcodeSlide = (RelativeLayout) groupHeader.findViewById(R.id.rlQRCodeSlide);
        rlQrcodeSlide.setVisibility(View.GONE);

        RelativeLayout rlValidate = (RelativeLayout) groupHeader.findViewById(R.id.rlValidate);
        rlValidate.setVisibility(View.GONE);

        RelativeLayout rlHint = (RelativeLayout) groupHeader.findViewById(R.id.rlRedHint);
        rlHint.setVisibility(View.GONE);

        RelativeLayout rlQrSlideVics = (RelativeLayout) groupHeader.findViewById(R.id.rlQRCodeVisible);
        rlQrSlideVics.setVisibility(View.GONE);

        RelativeLayout rlAdd = (RelativeLayout) groupHeader.findViewById(R.id.rlAddMember);
        rlAdd.setVisibility(View.GONE);

        RelativeLayout rlSetting = (RelativeLayout) groupHeader.findViewById(R.id.rlGroupSetting);
        rlSetting.setVisibility(View.GONE);
    }

    /**
     * Requests the next page, with the page number computed from what is already shown. For
     * example, an empty `displayMembers` with `pageSize` 5 gives page 0/5+1 = 1.
     */
    final void loadMembers() {
        loaderManager.destroyLoader(LOADER_MEMBER_LIST);

        int page = displayMembers.size() / pageSize + 1;

        String apiUrl;
        if (listMode == 1) {
            apiUrl = ApiUrls.getSearchMembersUrl(group.getId(), group.getBbsid(), currentUser.getId(), keyword, 1, page, pageSize);
        } else {
            apiUrl = ApiUrls.getMembersUrl(group.getId(), group.getBbsid(), currentUser.getId(), 1, page, pageSize);
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(LOADER_MEMBER_LIST, bundle, new MemberListCallback());
    }

    /**
     * Loads one page of members and merges it.
     */
    private class MemberListCallback implements LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {
        @Override
        public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle args) {
            Loader<TDataList<GroupMember>> loader = null;
            if (id == LOADER_MEMBER_LIST) {
                loader = new DataListLoader<GroupMember>(
                        activity, args, GroupMember.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            handleMemberListResult(loader, data);
        }

        public void handleMemberListResult(Loader<TDataList<GroupMember>> loader, TDataList<GroupMember> data) {
            loaderManager.destroyLoader(LOADER_MEMBER_LIST);
            int result = data.getResult();
            if (result == 1) {
                // The total is taken before `addMembers`, so the section heading and footer state
                // built there use the new count. `pageSize` grows to 20 only after this first
                // success.
                memberTotal = data.getData().getAllCount();
                addMembers(data.getData().getList());
                pageSize = 20;
            } else {
                String errorMsg = data.getErrorMsg();
                ToastUtils.showMessage(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {
        }
    }

    /**
     * A null or empty page returns at once, so neither the footer state nor the flowers are
     * refreshed for it. Incoming members whose uid is already in `members` are removed from the
     * caller's list itself. Duplicates inside one incoming page are not checked against each
     * other.
     */
    private void addMembers(List<GroupMember> membersRetrieved) {
        if (membersRetrieved == null || membersRetrieved.isEmpty()) return;

        for (Iterator<GroupMember> ite = membersRetrieved.iterator(); ite.hasNext(); ) {
            GroupMember item = ite.next();
            for (GroupMember member : members) {
                if (StringUtils.isEqual(item.getUid(), member.getUid())) {
                    ite.remove();
                    break;
                }
            }
        }

        members.addAll(membersRetrieved);

        refreshDisplayMembers();
        updateFooterState();

        // Flowers are reloaded for every known member, not only for the new page.
        refreshFlowers();
    }

    /**
     * Drops the first entry whose uid matches, then rebuilds the display list and footer state.
     * `memberTotal` is left as it was.
     */
    private void removeMemberLocally(GroupMember memberRemoved) {
        for (Iterator<GroupMember> ite = members.iterator(); ite.hasNext(); ) {
            GroupMember item = ite.next();
            if (StringUtils.isEqual(item.getUid(), memberRemoved.getUid())) {
                ite.remove();
                break;
            }
        }
        refreshDisplayMembers();
        updateFooterState();
    }

    /**
     * Sorts a copy, so `members` keeps server order. `displayMembers` is then refilled in place
     * for the adapter.
     */
    private void refreshDisplayMembers() {
        List<GroupMember> sortedMembers = new ArrayList<GroupMember>();
        sortedMembers.addAll(members);
        sortMembers(sortedMembers);

        displayMembers.clear();
        displayMembers.addAll(sortedMembers);
        sortedMembers.clear();

        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Splits members by their `manager` value (1 or 5 go to the manager section, everything else
     * to the general section). It then rewrites the list as a manager heading row, the managers,
     * and, if any general members exist, a member heading row followed by them.
     */
    private void sortMembers(List<GroupMember> unsortedMembers) {
        List<GroupMember> managers = new ArrayList<GroupMember>();
        List<GroupMember> general = new ArrayList<GroupMember>();

        for (GroupMember member : unsortedMembers) {
            if (member.getManager() == 1 || member.getManager() == 5) {
                managers.add(member);
            } else {
                general.add(member);
            }
        }

        // Moves the first member with value 5 to the front by a swap. For example, managers [A(1),
        // B(1), C(5)] become [C, B, A]; only that first 5 is moved.
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).getManager() == 5) {
                if (i != 0) {
                    Collections.swap(managers, 0, i);
                }
                break;
            }
        }

        unsortedMembers.clear();

        // The manager heading (member type 1) is added even when there are no managers. The member
        // heading (type 2) is added only when general members exist.
        GroupMember managerHeader = new GroupMember();
        managerHeader.setMemberType(1);
        managerHeader.setName("创建者、管理员");
        unsortedMembers.add(managerHeader);

        unsortedMembers.addAll(managers);
        managers.clear();

        if (!general.isEmpty()) {
            GroupMember memberHeader = new GroupMember();
            memberHeader.setMemberType(2);
            String prependText = activity.getString(R.string.pcenter_contents_member);
            // The count comes from `memberTotal`, not from the list size. For example, a total of
            // 12 gives "<prefix>（12）人" even while only 5 members are loaded.
            String text = prependText + "（" + memberTotal + "）人";
            memberHeader.setName(text);
            unsortedMembers.add(memberHeader);
            unsortedMembers.addAll(general);

            general.clear();
        }
    }

    /**
     * Once every member is loaded, state 2 is set for an empty list and 3 otherwise; while more
     * remain it is 0. For example, 0 of 0 gives 2, 12 of 12 gives 3, and 5 of 12 gives 0.
     */
    private void updateFooterState() {
        if (members.size() >= memberTotal) {
            if (members.isEmpty()) {
                optionsView.setFooterState(2);
            } else {
                optionsView.setFooterState(3);
            }
        } else {
            optionsView.setFooterState(0);
        }
    }

    /**
     * Handles the title-bar buttons and the add-member footer. Both title buttons go back. The
     * add-member button opens the member-adding screen with "from" = 1 and the group, and its OK
     * result opens the chat.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnLeft) {
                activity.onBackPressed();
            } else if (id == R.id.btnRight) {
                activity.onBackPressed();
            } else if (id == R.id.add_new_group_member) {
                Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                bundle.putParcelable("groupInfo", group);
                intent.putExtra("args", bundle);
                getActivity().startActivityForResult(intent, REQUEST_ADD_MEMBER);
            }
        }
    }

    /**
     * The right button stays disabled until `QuitGroupCallback` re-enables it, whatever the
     * result.
     */
    final void quitGroup() {
        loaderManager.destroyLoader(LOADER_QUIT_GROUP);
        loadingView2.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);

        String apiUrl = ApiUrls.getQuitGroupUrl(
                currentUser.getId(), group.getId());
        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(LOADER_QUIT_GROUP, bundle, new QuitGroupCallback());
    }

    private class QuitGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_QUIT_GROUP) {
                loader = new DepDataLoader<String>(
                        activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleQuitResult(loader, data);
        }

        /**
         * On success it clears the shared GroupCache, deletes the stored group row by bbsid, and
         * updates the join status and member count on this `group`. It then returns "isQuit" =
         * true to the caller and finishes. Failure shows the server message or a fixed fallback.
         */
        public void handleQuitResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_QUIT_GROUP);
            loadingView2.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            int result = data.getResult();
            if (result == 1) {
                needRefresh = true;
                GroupCache.getInstance().clear();
                GroupDao2 gd = GroupDao2.getInstance(getActivity(), ApiUrls.getUserId(getActivity()));
                gd.deleteByBbsid(group.getBbsid());

                group.setStatus_join(0);
                group.setMem_count(group.getMem_count() - 1);

                String msg = data.getMsg();
                ToastUtils.showToast(activity, msg);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQuit", true);
                intent.putExtra("data", bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(R.string.message_quit_group_error);
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    /**
     * Same request flow as `quitGroup`, against the dismiss endpoint and with its own loader id.
     */
    final void dismissGroup() {
        loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
        loadingView2.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);

        String apiUrl = ApiUrls.getDismissGroupUrl(
                currentUser.getId(), group.getId());
        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(LOADER_DISMISS_GROUP, bundle, new DismissGroupCallback());
    }

    private class DismissGroupCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == LOADER_DISMISS_GROUP) {
                loader = new DepDataLoader<String>(
                        activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleDismissResult(loader, data);
        }

        /**
         * Mirrors `handleQuitResult`: the same cache clear, local row delete, member count
         * decrement and "isQuit" result. The difference is that the join status is set to 1 here.
         */
        public void handleDismissResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(LOADER_DISMISS_GROUP);
            loadingView2.setVisibility(View.GONE);
            rightButton.setEnabled(true);
            int result = data.getResult();
            if (result == 1) {
                needRefresh = true;
                GroupCache.getInstance().clear();
                GroupDao2 gd = GroupDao2.getInstance(getActivity(), ApiUrls.getUserId(getActivity()));
                gd.deleteByBbsid(group.getBbsid());
                group.setStatus_join(1);
                //成员减1
                group.setMem_count(group.getMem_count() - 1);

                String msg = data.getMsg();
                ToastUtils.showToast(activity, msg);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isQuit", true);
                intent.putExtra("data", bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(R.string.message_dismiss_group_error);
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    private GroupProfileHeader createHeaderView() {
        GroupProfileHeader headerView = new GroupProfileHeader(activity);
        headerView.setOnChangedListener(new GroupSettingsListener(this));
        return headerView;
    }

    /**
     * Shows a full-screen popup with take-photo, select-image and cancel buttons. Each button, and
     * the backdrop container, receives a listener that holds the popup so it can act on it.
     */
    final void showAvatarOptions() {
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.pw_group_avatar_options, null);
        // Full-screen, and true makes the window focusable. The window is registered with PopupManager after it is shown.
        final PopupWindow menu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        menu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        menu.setOutsideTouchable(false);
        menu.setAnimationStyle(R.style.popup_window);
        contentView.findViewById(R.id.viewContainer).setOnClickListener(new DismissPopupClickListener(this, menu));
        menu.showAtLocation(container, Gravity.CENTER, 0, 0);
        PopupManager.getInstance().register(menu);

        Button btnTakePhoto = (Button) contentView.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(new ClearPopupClickListener(this, menu));

        Button btnSelectImage = (Button) contentView.findViewById(R.id.btnSelectImage);
        btnSelectImage.setOnClickListener(new ShowPopupClickListener(this, menu));

        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new DismissPopupOnClickListener(this, menu));
    }

    /**
     * Returns after a toast when no image directory is available. Otherwise the camera writes its
     * full-size picture to `cameraFile` through EXTRA_OUTPUT, and the `REQUEST_TAKE_PHOTO` result
     * crops that file.
     */
    final void takePhoto() {
        String dir = getImageDir();
        if (dir == null) {
            ToastUtils.showToast(activity, R.string.msg_no_sdcard);
            return;
        }
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        if (cameraFile == null) {
            ToastUtils.showToast(activity, R.string.msg_no_sdcard);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    /**
     * Opens the gallery picker. The result is loaded through the image loader in
     * `onActivityResult`.
     */
    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Asks the system crop activity for a square (aspect 1:1) image of `size` by `size` pixels,
     * written as JPEG to a new `cropFile`. Because "return-data" is false, the cropped image is
     * read from that file and not from the result intent.
     */
    void cropImage(String imageUri, int size, int requestCode) {
        String dir = getImageDir();
        if (dir == null) {
            Toast.makeText(activity, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            cropFile = new File(dir, System.currentTimeMillis() + ".jpg");

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.parse(imageUri), "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);

            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sends the file at `avatarPath` as the multipart part "file". The entity travels with
     * `ApiResultCallback`, which passes it to the loader only for `LOADER_UPLOAD_AVATAR`.
     */
    private void uploadAvatar() {
        loaderManager.destroyLoader(LOADER_UPLOAD_AVATAR);
        loadingView2.setVisibility(View.VISIBLE);

        String apiUrl = ApiUrls.getUploadAvatarUrl(
                currentUser.getId(), group.getId());
        Bundle bundle = new Bundle();
        // The switch and upload requests put their URL under "apiUrl" for `DataLoader`. The group,
        // member, quit, dismiss, role and remove requests use "url".
        bundle.putString("apiUrl", apiUrl);

        File file = new File(avatarPath);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("file", new FileBody(file));

        loaderManager.initLoader(LOADER_UPLOAD_AVATAR,
                bundle,
                new ApiResultCallback(LOADER_UPLOAD_AVATAR, entity));
    }

    // returns null when external storage is not mounted
    private String getImageDir() {
        String dir = null;
        String sdDir = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdDir)) {
            File destDir = DirectoryProvider.getInstance().getDirectory("images");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            dir = destDir.toString();
        }
        return dir;
    }

    /**
     * Turning the QR code on (current value 0) sends the request at once. Turning it off first
     * shows a non-cancelable confirmation warning that the codes stop working.
     */
    final void toggleQrcode() {
        if (group.getShowQrcode() == 0) {
            setShowQrcode();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("关闭开关\n\n二维码和邀请码都会失效\n且不可恢复");
            dialog.setCancelable(false);
            dialog.setPositiveButton("确定", new ExitGroupDialogListener(this));
            dialog.setNegativeButton("取消", new CloseGroupDialogListener(this));
            dialog.show();
        }
    }

    final void setShowQrcode() {
        // The new value flips the current one: 1 becomes 0, and any other value becomes 1. The
        // local group is not changed here; the reload after success brings the server's value.
        int qrcodeValue = group.getShowQrcode() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.getShowQrcodeUrl(currentUser.getId(), group.getId(), qrcodeValue);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_SHOW_QRCODE);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_SHOW_QRCODE,
                bundle,
                new ApiResultCallback(LOADER_SHOW_QRCODE));
    }

    final void setMemberVisible() {
        // Same flip as the QR switch: 1 sends 0 and anything else sends 1, with the result handled
        // by `ApiResultCallback`.
        int memberVisibleValue = group.getMemberVisible() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.getMemberVisibleUrl(currentUser.getId(), group.getId(), memberVisibleValue);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_MEMBER_VISIBLE);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_MEMBER_VISIBLE,
                bundle,
                new ApiResultCallback(LOADER_MEMBER_VISIBLE));
    }

    final void setIsCheck() {
        // Flips the check setting (1 becomes 0, anything else becomes 1) and sends it through
        // `ApiResultCallback`.
        int value = group.getIsCheck() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.getIsCheckUrl(currentUser.getId(), group.getId(), value);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_IS_CHECK);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_IS_CHECK,
                bundle,
                new ApiResultCallback(LOADER_IS_CHECK));
    }

    /**
     * Sends `value` as given, without flipping, and reloads the group on success.
     */
    private void updateMemberRole(long value) {
        String apiUrl = ApiUrls.getMemberRoleUrl(currentUser.getId(), group.getId(), value);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_MEMBER_ROLE);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_MEMBER_ROLE,
                bundle,
                new ApiResultCallback(LOADER_MEMBER_ROLE));
    }

    /**
     * Shared handler for every switch request and the avatar upload. `requestCode` is the loader
     * id to destroy once the result arrives, and `entity` is set only by the upload constructor.
     */
    private class ApiResultCallback implements LoaderManager.LoaderCallbacks<Result> {
        private int requestCode;
        private MultipartEntity entity;

        ApiResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        ApiResultCallback(int requestCode, MultipartEntity entity) {
            this.requestCode = requestCode;
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Ids not listed here get a null loader, so a new request routed through this class
            // needs its id added.
            Loader<Result> loader = null;
            if (id == LOADER_SHOW_QRCODE || id == LOADER_MEMBER_VISIBLE || id == LOADER_IS_CHECK
                    || id == LOADER_MEMBER_ROLE || id == LOADER_ATTENTION || id == LOADER_IS_SHOW || id == LOADER_LOCK_ADD
                    || id == LOADER_SHOW_ACTIVITY) {
                loader = new DataLoader(activity, args);
            } else if (id == LOADER_UPLOAD_AVATAR) {
                loader = new DataLoader(activity, args, entity);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleApiResult(loader, data);
        }

        public void handleApiResult(Loader<Result> loader, Result data) {
            loaderManager.destroyLoader(requestCode);

            // The raw body is parsed as JSON with a "result" field. A result of 1 shows "msg" and
            // reloads the group from the network, so the spinner stays up through that reload; an
            // upload just hides the spinner. Any other result, a parse failure or an empty body
            // hides the spinner and rebinds the header to the unchanged `group`.
            if (!StringUtils.isEmpty(data.getRawData())) {
                try {
                    JSONObject root = new JSONObject(data.getRawData());
                    int result = root.optInt("result");
                    if (result == 1) {
                        String msg = root.optString("msg");
                        ToastUtils.showMessage(activity, msg);
                        if (requestCode != LOADER_UPLOAD_AVATAR) {
                            loadGroupInfo(true);
                        } else {
                            loadingView2.setVisibility(View.GONE);
                        }
                    } else {
                        String errorMsg = root.optString("errorMsg");
                        ToastUtils.showMessage(activity, errorMsg);
                        loadingView2.setVisibility(View.GONE);
                        groupHeader.bindGroup(group, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView2.setVisibility(View.GONE);
                    groupHeader.bindGroup(group, true);
                }
            } else {
                String errorMsg = data.getMessage();
                ToastUtils.showMessage(activity, errorMsg);
                loadingView2.setVisibility(View.GONE);
                groupHeader.bindGroup(group, true);
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }

    private GroupFooterView createOptionsView() {
        GroupFooterView view = new GroupFooterView(activity);
        view.setOptionListener(new GroupActionListener(this));
        return view;
    }

    /**
     * Asks to dismiss when the loaded permissions allow it (`getDismiss()` equals 1), and
     * otherwise to quit. A null `groupAuth`, possible before the first successful load, takes the
     * quit wording.
     */
    final void confirmExit() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        if (groupAuth != null && groupAuth.getDismiss() == 1) {
            dialog.setMessage("真的要解散小组吗(>﹏<)");
        } else {
            dialog.setMessage("真的要退出小组吗(>﹏<)");
        }
        dialog.setNegativeButton("取消", new DismissDialogListener2(this, dialog));
        dialog.setPositiveButton("确定", new DialogConfirmListener(this));
        dialog.show();
    }

    /**
     * Creates the flower manager on first use, sharing this fragment's LoaderManager, and
     * registers a listener that refreshes the adapter when flowers arrive.
     */
    private void refreshFlowers() {
        if (flowerManager == null) {
            flowerManager = new FlowerManager2(activity, loaderManager);
            flowerManager.setOnFlowerLoadedListener(new AdapterRefreshListener(this));
        }
        flowerManager.loadFlowers(collectMemberUids());
    }

    private List<String> collectMemberUids() {
        List<String> uids = new ArrayList<String>();
        for (GroupMember member : members) {
            uids.add(member.getUid());
        }
        return uids;
    }

    /**
     * Returns null until `refreshFlowers` has created the manager. The lookup key is the number
     * turned back into a string.
     */
    private UserFlower getFlowerFor(int position) {
        return flowerManager == null ? null : flowerManager.getFlower("" + position);
    }

    /**
     * Opens friend validation for the user id with the given `removeFriend` flag; the OK result
     * redraws the member list.
     */
    private void openValidateFriend(String uid, boolean removeFriend) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", removeFriend);
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the name is copied from the edited group, and the header is rebound to show it.
        if (requestCode == REQUEST_EDIT_GROUP) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    Group changedGroup = bundle.getParcelable("group");
                    if (changedGroup != null) {
                        group.setName(changedGroup.getName());
                        groupHeader.bindGroup(group, true);
                    }
                }
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                memberAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_GROUP_UPDATE) {
            // A returned group replaces `group` entirely. "reloadStatus" true fetches it again
            // from the network; otherwise only the header and footer are rebound.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    boolean reloadStatus = bundle.getBoolean("reloadStatus");
                    Group updatedGroup = bundle.getParcelable("group");
                    if (updatedGroup != null) {
                        group = updatedGroup;
                    }
                    if (reloadStatus) {
                        loadGroupInfo(true);
                    } else {
                        refreshHeader();
                    }
                }
            }
        } else if (requestCode == REQUEST_CREATE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                // Clears both member lists and resets the options view. `memberTotal` and
                // `pageSize` keep their values.
                members.clear();
                displayMembers.clear();
                memberAdapter.notifyDataSetChanged();
                optionsView.reset();
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The result code is not checked; the crop starts only if the camera actually left a
            // file at `cameraFile`.
            if (cameraFile != null && cameraFile.exists()) {
                cropImage(Uri.fromFile(cameraFile).toString(), AVATAR_SIZE, REQUEST_CROP_IMAGE);
            }
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            if (data == null) return;
            Uri uri = Uri.fromFile(cropFile);
            if (uri != null) {
                String path = uri.toString();
                if (path.startsWith("content://")) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = activity.getContentResolver().query(Uri.parse(path), projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                            cursor.moveToFirst();
                            path = cursor.getString(columnIndex);
                        }
                    }
                } else if (path.startsWith("file://")) {
                    path = path.substring("file://".length());
                }

                // An empty resolved path shows an upload error. Otherwise the header previews the
                // local file right away, before the upload result is known.
                if (path == null || path.trim().equals("")) {
                    String errorMsg = activity.getString(R.string.message_upload_group_photo_error);
                    ToastUtils.showToast(activity, errorMsg);
                } else {
                    avatarPath = path;

                    File file = new File(avatarPath);
                    groupHeader.setAvatar(file);

                    uploadAvatar();
                }
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null) return;
            // The picked image is loaded with memory and disk caching turned off, and the
            // completion listener receives it.
            Uri uri = data.getData();
            if (uri != null) {
                DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .build();
                imageLoader.loadImage(uri.toString(), options, new ImageLoadCompleteListener(this));
            }
        } else if (requestCode == REQUEST_ADD_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful member addition goes straight to the group chat and closes this
                // screen.
                GroupChatLauncher.startChat(getActivity(), group);
                activity.finish();
            }
        }
    }

    /**
     * Names the member by name, or by nick when the name is empty. A role other than
     * `ROLE_MANAGER` or `ROLE_MEMBER` leaves the dialog without a message.
     */
    void confirmSetManager(GroupMember member, int role) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        String text = member.getName();
        if (StringUtils.isEmpty(text)) {
            text = member.getNick();
        }
        if (role == ROLE_MANAGER) {
            dialog.setMessage("确认将" + text + "设置为管理员吗？");
        } else if (role == ROLE_MEMBER) {
            dialog.setMessage("确认取消" + text + "的管理员身份吗？");
        }
        dialog.setNegativeButton("取消", new ConfirmDismissDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new MemberActionDialogListener(this, member, role));
        dialog.show();
    }

    /**
     * Uses the full loading view rather than the overlay spinner used by the other member and
     * switch actions.
     */
    public void setManagerRole(GroupMember member, int role) {
        loaderManager.destroyLoader(LOADER_SET_MANAGER);
        loadingView.setVisibility(View.VISIBLE);

        String apiUrl = ApiUrls.getSetManagerUrl(group.getId(), currentUser.getId(), member.getUid(), role);
        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(LOADER_SET_MANAGER, bundle, new SetManagerCallback(member, role));
    }

    /**
     * Remembers which member and role were requested, because the server result is not used to
     * decide the new role.
     */
    private class SetManagerCallback implements LoaderManager.LoaderCallbacks<TData<GroupMember>> {
        private GroupMember member;
        private int role;

        public SetManagerCallback(GroupMember member, int role) {
            this.member = member;
            this.role = role;
        }

        @Override
        public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle args) {
            Loader<TData<GroupMember>> loader = null;
            if (id == LOADER_SET_MANAGER) {
                loader = new DepDataLoader<GroupMember>(
                        activity, args, GroupMember.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            handleSetManagerResult(loader, data);
        }

        public void handleSetManagerResult(Loader<TData<GroupMember>> loader, TData<GroupMember> data) {
            loadingView.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_SET_MANAGER);
            int result = data.getResult();
            if (result == 1) {
                listView.closeOpenedItem();
                // The flag is set both on the member passed in and on the entry in `members` with
                // the same uid, since they may be different objects. Re-sorting then moves the
                // member between sections. If no uid matches, nothing changes locally.
                for (GroupMember existingMember : members) {
                    if (StringUtils.isEqual(existingMember.getUid(), member.getUid())) {
                        if (role == ROLE_MANAGER) {
                            member.setManager(1);
                            existingMember.setManager(1);
                        } else {
                            member.setManager(0);
                            existingMember.setManager(0);
                        }
                        refreshDisplayMembers();
                        break;
                    }
                }
            } else {
                String errorMsg = data.getErrorMsg();
                ToastUtils.showMessage(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupMember>> loader) {

        }
    }

    /**
     * Confirms removal, naming the member by name or, when empty, by nick.
     */
    void confirmRemoveMember(GroupMember member) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        String text = member.getName();
        dialog.setMessage("确认要将"
                + (StringUtils.isEmpty(text) ? member.getNick() : text)
                + "从小组中删除吗(>﹏<)");
        dialog.setNegativeButton("取消", new CancelDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new RemoveMemberDialogListener(this, member));
        dialog.show();
    }

    /**
     * Sends the removal request with the group, current user and member uid. On success
     * `RemoveMemberCallback` closes the swiped row and drops the member locally.
     */
    void removeMemberRemote(GroupMember member) {
        loaderManager.destroyLoader(LOADER_REMOVE_MEMBER);
        loadingView2.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.getRemoveMemberUrl(group.getId(), currentUser.getId(), member.getUid()));
        loaderManager.initLoader(LOADER_REMOVE_MEMBER, bundle, new RemoveMemberCallback(member));
    }

    private class RemoveMemberCallback implements LoaderManager.LoaderCallbacks<TData<RemoveMemberResult>> {
        GroupMember member;

        private RemoveMemberCallback(GroupMember member) {
            this.member = member;
        }

        @Override
        public Loader<TData<RemoveMemberResult>> onCreateLoader(int id, Bundle args) {
            Loader<TData<RemoveMemberResult>> loader = null;
            if (id == LOADER_REMOVE_MEMBER) {
                loader = new DepDataLoader<RemoveMemberResult>(
                        activity, args, RemoveMemberResult.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<RemoveMemberResult>> loader, TData<RemoveMemberResult> data) {
            handleRemoveResult(loader, data);
        }

        public void handleRemoveResult(Loader<TData<RemoveMemberResult>> loader, TData<RemoveMemberResult> data) {
            loadingView2.setVisibility(View.GONE);
            loaderManager.destroyLoader(LOADER_REMOVE_MEMBER);
            int result = data.getResult();
            if (result == 1) {
                listView.closeOpenedItem();
                removeMemberLocally(member);
            } else {
                String errorMsg = data.getErrorMsg();
                ToastUtils.showMessage(activity, errorMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<RemoveMemberResult>> loader) {
        }
    }

    public Group getGroup() {
        return group;
    }

    /**
     * Routes adapter row actions: the detail action asks to remove the member, the forbid and
     * add-friend actions open friend validation with `removeFriend` false and true, and the
     * manager actions ask to grant or revoke the role.
     */
    private class MemberActionCallback implements GroupMemberAdapter3.MemberActionListener {

        @Override
        public void onMemberDetail(GroupMember member) {
            confirmRemoveMember(member);
        }

        @Override
        public void onForbidMember(GroupMember member) {
            openValidateFriend(member.getUid(), false);
        }

        @Override
        public void onAddFriend(GroupMember member) {
            openValidateFriend(member.getUid(), true);
        }

        @Override
        public void onAppointManager(GroupMember member) {
            confirmSetManager(member, ROLE_MANAGER);
        }

        @Override
        public void onDismissManager(GroupMember member) {
            confirmSetManager(member, ROLE_MEMBER);
        }

        @Override
        public UserFlower getMemberFlower(GroupMember member) {
            // Returns null for an empty uid. A uid that does not parse as an int leaves `pos` at 0
            // and looks up key "0"; for example, uid "123" looks up key "123".
            UserFlower flower = null;
            String uid = member.getUid();
            if (!StringUtils.isEmpty(uid)) {
                int pos = 0;
                try {
                    pos = Integer.parseInt(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flower = getFlowerFor(pos);
            }
            return flower;
        }
    }

    final void shareGroup() {
        // Skips forwarding when the fragment is not attached, so `activity` and `group` are used
        // only while the screen is live.
        if (isAdded()) {
            SourceData data = new SourceData();
            data.setSourceType(7);
            data.setGroup(group);
            ForwardHelper.forward(activity, data);
        }
    }

    final void onActivityToggle() {
        setShowActivity();
    }

    private void setShowActivity() {
        // Flips the activity-visibility value (1 becomes 0, anything else becomes 1). This
        // endpoint takes the group id before the user id.
        int showActivityValue = group.getShowActivity() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.getShowActivityUrl(group.getId(), currentUser.getId(), showActivityValue);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_SHOW_ACTIVITY);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_SHOW_ACTIVITY,
                bundle,
                new ApiResultCallback(LOADER_SHOW_ACTIVITY));
    }

    /**
     * 关注/取关开关
     */
    final void toggleAttention() {
        // Flips the follow value (1 becomes 0, anything else becomes 1); the reload after success
        // brings the new state.
        int value = group.getAttention() == 1 ? 0 : 1;
        loaderManager.destroyLoader(LOADER_ATTENTION);
        String apiUrl = ApiUrls.getAttentionUrl(group.getId(), currentUser.getId(), value);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        loaderManager.destroyLoader(LOADER_ATTENTION);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_ATTENTION,
                bundle,
                new ApiResultCallback(LOADER_ATTENTION));
    }

    /**
     * 显示开关
     */
    final void toggleIsShow() {
        // This flip keys on 0 rather than 1: 0 sends 1 and any other value sends 0. For example, a
        // current value of 2 sends 0, where the other switches would send 1.
        int value = group.getIsShow() == 0 ? 1 : 0;
        String apiUrl = ApiUrls.getIsShowUrl(currentUser.getId(), group.getId(), value);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_IS_SHOW);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_IS_SHOW,
                bundle,
                new ApiResultCallback(LOADER_IS_SHOW));
    }

    /**
     * 锁定添加开关
     */
    final void toggleLockAdd() {
        // Flips the add-lock value (1 becomes 0, anything else becomes 1) and sends it through
        // `ApiResultCallback`.
        int value = group.getLockAdd() == 1 ? 0 : 1;
        String apiUrl = ApiUrls.getLockAddUrl(currentUser.getId(), group.getId(), value);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        loaderManager.destroyLoader(LOADER_LOCK_ADD);
        loadingView2.setVisibility(View.VISIBLE);
        loaderManager.initLoader(
                LOADER_LOCK_ADD,
                bundle,
                new ApiResultCallback(LOADER_LOCK_ADD));
    }

    /** The group was bound to the department with this id: the profile is loaded again. */
    final void bindAccount(long id) {
        deptId = String.valueOf(id);
        // A network refresh, so on success `handleGroupInfoResult` pushes the group to
        // GroupManager instead of resetting the options view.
        loadGroupInfo(true);
    }
}
