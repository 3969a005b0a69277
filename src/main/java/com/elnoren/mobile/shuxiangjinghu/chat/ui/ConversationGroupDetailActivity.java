/*
 * Shows a chat group's detail screen: a header with the group info, a swipeable member list and a
 * footer with actions. onCreate looks the group up by the "imGroupName" extra and closes the
 * screen if none is found; refreshGroupInfo then attaches the header and footer once, loads member
 * contacts on a shared single-thread executor and starts a flower load. The adapter is bound to
 * shownMembers, which refreshVisibleMembers refills with the first memberLimit entries of
 * allMembers. Results from child screens re-read the group and report a change to the caller with
 * result code 1, and invite-code expiry changes go through a loader with a fixed id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ImInviteCodeInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ConversationInfoHeader;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.GroupInfoFooterView;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactDatabase;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.EMGroup;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 群组详情
 */
public class ConversationGroupDetailActivity extends FragmentHost
        implements View.OnClickListener, GroupDetailView.GroupDetailListener,
        GroupInfoFooterView.GroupFooterListener, ConversationInfoHeader.GroupInfoHeaderListener {
    /**
     * Amount memberLimit grows on each load-more, so the visible window goes 5, 25, 45 and so on.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code used by onMemberClicked; its result refreshes the adapter whatever the result
     * code is.
     */
    public static final int REQUEST_FRIEND_VALIDATE = 3;
    private static final int REQUEST_EDIT_NAME = 21;
    private static final int REQUEST_SELECT_MEMBER = 22;
    private static final int REQUEST_EXIT_GROUP = 23;
    /**
     * Request code used by openFriendValidation; the adapter is refreshed only when the result is
     * RESULT_OK.
     */
    private static final int REQUEST_FRIEND_RESULT = 0xff07;

    /**
     * Fixed loader id for the invite-code request; requestInviteCode destroys any loader with this
     * id before starting a new one.
     */
    private static final int LOADER_INVITE_CODE = 0xffb1;
    /**
     * Static, so every instance of this screen shares it; member loads run one after another in
     * the order they were submitted.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();
    private static Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;

    SwipeListView memberListView;
    ContactManager contactManager;
    /**
     * List instance owned by the adapter; it is cleared and refilled in place, so the adapter
     * never needs a new list.
     */
    private ArrayList<ContactPersonInfo> shownMembers;
    /**
     * Full set of member contacts that shownMembers takes its window from.
     */
    ArrayList<ContactPersonInfo> allMembers;
    GroupMemberAdapter memberAdapter;
    private FlowerManager flowerManager;
    private LoaderManager loaderManager;
    ContactDatabase contactDatabase;

    private ConversationInfoHeader groupHeaderView;
    private GroupInfoFooterView groupFooterView;

    /**
     * The same list instance is handed to the adapter, so filling it changes what the adapter
     * sees.
     */
    public List<UserFlower> userFlowers = null;
    /**
     * Recomputed on each refreshGroupInfo from the group owner and the current uid.
     */
    private boolean isOwner = false;
    /**
     * Toggled only by the owner through onQrCodeShowChanged and cleared by the back key; each
     * change reloads members without the action view.
     */
    boolean editMode = false;

    String groupName;
    EMGroup group;

    View loadingView;
    TextView loadingText;

    // 正在显示的群成员数目上限
    int memberLimit = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_detail);

        contactDatabase = ContactDatabase.getInstance(this);
        loaderManager = getSupportLoaderManager();
        initViews();
        contactManager = new ContactManager(this);
        userFlowers = new ArrayList<UserFlower>();
        flowerManager = FlowerManager.getInstance();

        titleView.setText(getString(R.string.pcenter_wechat_GroupChatInfo));
        shownMembers = new ArrayList<ContactPersonInfo>();
        allMembers = new ArrayList<ContactPersonInfo>();
        // The name doubles as the lookup key in ChatManager2 and is passed as "imGroupId" to the
        // member screens.
        groupName = getIntent().getStringExtra("imGroupName");
        if (!TextUtils.isEmpty(groupName)) {
            group = ChatManager2.getGroupWithMembers(groupName);
        }
        // group stays null when the extra is empty or the lookup fails; setup then stops here, so
        // the adapter and the list listeners are never created.
        if (group == null) {
            ToastUtils.show(this, "获取群聊详情失败!");
            finish();
        } else {
            GroupAuth groupAuth = new GroupAuth();
            // Only the owner gets delete permission in GroupAuth and swipe on list rows; other
            // members see a list that cannot be swiped.
            if (group.getOwner().equals(ApiUrls.getUid(this))) {
                groupAuth.setDelMem(1);
                memberListView.setSwipeMode(SwipeListView.SWIPE_MODE_ENABLED);
            }
            memberAdapter = new GroupMemberAdapter(this, shownMembers, groupAuth, contactManager, userFlowers);
            memberAdapter.setListener(new MemberActionListener(this));
            // Runs before setAdapter, so the header and footer views are attached to the list
            // before its adapter is set.
            refreshGroupInfo();
            memberListView.setAdapter(memberAdapter);
            memberListView.setLoadMoreEnabled(false);
            memberListView.setOnItemClickListener(new MemberClickListener(this));
        }

    }

    private void initViews() {
        memberListView = (SwipeListView) findViewById(R.id.lvGroupUser);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (Button) findViewById(R.id.btnRight);
        loadingView = findViewById(R.id.viewLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        leftButton = (Button) findViewById(R.id.btnLeft);
        // Only the left button gets a listener here; the right button stays hidden, although
        // refreshGroupInfo later routes its clicks to openSelectMembers.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new LeftButtonListener(this));
        rightButton.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.icon_group_add),
                null, null, null);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Called from onCreate and again after a successful member selection; the header and footer
     * are created only on the first call, and later calls just rebind the group data.
     */
    private void refreshGroupInfo() {
        if (group != null) {
            isOwner = group.getOwner().equals(ApiUrls.getUid(this));
            // 头部
            if (groupHeaderView == null) {
                groupHeaderView = new ConversationInfoHeader(this);
                memberListView.addHeaderView(groupHeaderView);
            }
            // 尾部
            if (groupFooterView == null) {
                groupFooterView = new GroupInfoFooterView(this);
                memberListView.addFooterView(groupFooterView);
                groupFooterView.memberMoreView.setOnClickListener(new FooterClickListener(this));
            }
            // 初始群信息
            groupHeaderView.setGroupInfoHeaderListener(this);
            groupHeaderView.setGroupData(group);
            groupFooterView.setGroupInfoFooterListener(this);
            groupFooterView.setGroupData(group);
        }
        // Member contacts and flowers are reloaded on every call, with the action view shown.
        loadGroupMembers(true);
        loadFlowers();
        rightButton.setOnClickListener(this);
    }

    /**
     * For example, with 30 members and a limit of 5, one call raises the limit to 25 and shows 25
     * rows.
     */
    final void loadMoreMembers() {
        // 加载更多
        memberLimit += PAGE_SIZE;
        refreshVisibleMembers();
    }

    /**
     * 移除群成员
     */
    void confirmRemoveMember(ContactPersonInfo member) {
        // The message uses the member's name, or the nick when the name is empty; confirming hands
        // the member to ConfirmRemoveListener.
        ConfirmDialog dialog = new ConfirmDialog(this);
        String name = member.getName();
        dialog.setMessage("确认要将" + (StringUtils.isEmpty(name) ? member.getNick() : name) + "从群聊中删除吗(>﹏<)");
        dialog.setNegativeButton("取消", new CancelListener(this, dialog));
        dialog.setPositiveButton("确定", new ConfirmRemoveListener(this, member));
        dialog.show();
    }

    /**
     * The flag is inverted: add=false opens the validation screen in remove mode.
     */
    void openFriendValidation(String toUid, boolean add) {
        Intent intent = new Intent(this, ValidateFriendActivity.class);
        intent.putExtra("friendid", toUid);
        intent.putExtra("removeFriend", !add);
        startActivityForResult(intent, REQUEST_FRIEND_RESULT);
    }

    /**
     * 加载群成员的联系信息
     */
    void loadGroupMembers(boolean showActionView) {
        // Copies the member ids so the task works on a snapshot; the header label then shows the
        // count, for example "(12)".
        List<String> members = new ArrayList<String>(group.getMembers());
        groupHeaderView.memberLabelText.setText(
                getString(R.string.pcenter_contents_member) + "(" + members.size() + ")");
        ArrayList<ContactPersonInfo> contacts = new ArrayList<ContactPersonInfo>();
        // Each call gives the task a new, empty contacts list instead of reusing allMembers.
        LoadMembersTask task = new LoadMembersTask(this, members, showActionView, contacts);
        task.executeOnExecutor(singleExecutor);
    }

    /**
     * Worked example with 30 group members and 30 loaded contacts: a limit of 5 shows 5 rows and
     * the "more" view; a limit of 25 shows 25; a limit of 45 is at least 30, so all rows show and
     * "more" is hidden. If fewer contacts are loaded than the limit but the group has more
     * members, every loaded contact shows and "more" stays visible.
     */
    final void refreshVisibleMembers() {
        shownMembers.clear();
        if (memberLimit >= group.getMembers().size()) {
            shownMembers.addAll(allMembers);
            groupFooterView.memberMoreView.setVisibility(View.GONE);
        } else {
            groupFooterView.memberMoreView.setVisibility(View.VISIBLE);
            if (memberLimit < allMembers.size()) {
                shownMembers.addAll(allMembers.subList(0, memberLimit));
            } else {
                shownMembers.addAll(allMembers);
            }
        }
        // memberAdapter is null only when onCreate stopped early because no group was found.
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns silently when there is no group, no member, no logged-in user or no joined id
     * string; otherwise asks FlowerManager for flower data about all members on behalf of the
     * current user.
     */
    private void loadFlowers() {
        if (group == null) {
            return;
        }
        List<String> members = new ArrayList<String>(group.getMembers());
        if (!members.isEmpty()) {
            UserInfo user = LoginManager.getInstance(this).getUserInfo();
            if (user == null) {
                return;
            }
            String targetUids = joinIds(members);
            if (StringUtils.isEmpty(targetUids)) {
                return;
            }
            flowerManager.loadUserFlowers(
                    this,
                    loaderManager,
                    user.getId(),
                    targetUids,
                    "",
                    new FlowerLoadCallback(this));
        }
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] becomes "a,b,c", a single id is
     * returned unchanged, and a null or empty list gives "".
     */
    private String joinIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        int len = ids.size();
        String idsStr = "";
        for (int i = 0; i < len; i++) {
            idsStr += i == len - 1 ? ids.get(i) : (ids.get(i) + ",");
        }
        return idsStr;
    }

    private GroupMember toGroupMember(ContactPersonInfo info) {
        if (info == null) {
            return null;
        }
        GroupMember m = new GroupMember();
        m.setUid(info.getUid());
        m.setName(info.getShowName());
        m.setNick(info.getNick());
        m.setPic(info.getPic());
        m.setSchoolname(info.getSchoolname());
        return m;
    }

    /**
     * Builds a contact carrying only the uid; returns null for a null or empty uid.
     */
    ContactPersonInfo toContactPerson(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        ContactPersonInfo info = new ContactPersonInfo();
        info.setUid(uid);
        return info;
    }

    @Override
    public void onGroupInfoClick(EMGroup group) {
        // Only the owner can open the rename screen; its result is handled under
        // REQUEST_EDIT_NAME.
        if (isOwner) {
            // 跳转到修改群名的页面
            Intent intent = new Intent(this, GroupNameEditActivity.class);
            intent.putExtra("imGroupId", group.getGroupId());
            intent.putExtra("imGroupName", group.getGroupName());
            startActivityForResult(intent, REQUEST_EDIT_NAME);
        }
    }

    @Override
    public void onInviteCodeRefresh() {

    }

    @Override
    public void onMemberListClick() {
        // Shares REQUEST_SELECT_MEMBER, so a RESULT_OK return re-reads the group and refreshes the
        // whole screen.
        Intent intent = new Intent(this, GroupMemberFragment.class);
        intent.putExtra("imGroupId", groupName);
        startFragmentForResult(intent, REQUEST_SELECT_MEMBER);
    }

    @Override
    public void onNoDisturbChanged(boolean open) {

    }

    @Override
    public void onQrCodeRefresh() {

    }

    @Override
    public void onNeedVerifyChanged() {
        // The group name is nested in a Bundle under the "args" extra, not put directly on the
        // intent.
        Intent intent = new Intent(this, ImGroupQRCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imGroupName", groupName);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    @Override
    public void onSearchBarClick() {
        Intent intent = new Intent(this, SearchImGroupMemberActivity.class);
        intent.putExtra("imGroupId", groupName);
        startActivityForResult(intent, REQUEST_SELECT_MEMBER);
    }

    @Override
    public void onGroupAction(EMGroup group, boolean isOwner) {
        // The owner is asked to dissolve the group and anyone else to leave it;
        // DissolveConfirmListener receives the same owner flag.
        String msg = isOwner ? "您确定要解散该群组？" : "您确定要退出该群组？";
        Dialog dialog = new ConfirmDialog(this).setMessage(msg).
                setNegativeButton("取消", null).
                setPositiveButton("确定", new DissolveConfirmListener(this, group, isOwner));
        dialog.show();
        // The dialog is also registered with PopupManager after it is shown.
        PopupManager.getInstance().addDialog(dialog);
    }

    @Override
    public void onQrCodeShowChanged() {
        // Only the owner can toggle edit mode; the members are then reloaded without the action
        // view.
        if (isOwner) {
            editMode = !editMode;
            loadGroupMembers(false);
        }
    }

    @Override
    public void onImageChosen(String path, int type, int width) {
        // Only the image path reaches the task; type and width are ignored.
        FriendOpenTask task = new FriendOpenTask(this);
        task.execute(path);
    }

    @Override
    public void openSelectMembers() {
        // An empty selection is passed, so the picker starts with nothing preselected.
        SelPersonInfo selectedItems = new SelPersonInfo();
        if (group != null) {
            Intent selPersonIntent = new Intent(this, SelPersonActivity.class);
            selPersonIntent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
            selPersonIntent.putExtra("imGroupId", group.getGroupId());
            selPersonIntent.putExtra("selectedItems", selectedItems);
            startActivityForResult(selPersonIntent, REQUEST_SELECT_MEMBER);

        }
    }

    @Override
    public void onMemberClicked(String uid) {
        Intent intent = new Intent(this, ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", false);
        startActivityForResult(intent, REQUEST_FRIEND_VALIDATE);
    }

    void removeMember(ContactPersonInfo member) {
        RemoveMemberTask task = new RemoveMemberTask(this, member);
        // The task receives both the member object and its uid.
        task.execute(member.getUid());
    }

    // 退出或解散群聊时做的事
    void exitOrDissolveGroup(EMGroup group, boolean dissolve) {
        ExitGroupTask task = new ExitGroupTask(this, dissolve, group);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // REQUEST_EDIT_NAME re-reads the group whenever data came back, whatever the result code;
        // the other group branches act only on RESULT_OK. Result code 1 tells the caller the group
        // changed.
        if (requestCode == REQUEST_EDIT_NAME) {
            if (intent != null && groupHeaderView != null) {
                group = ChatManager2.getGroupWithMembers(groupName);
                groupHeaderView.setGroupData(group);
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_SELECT_MEMBER) {
            if (resultCode == RESULT_OK) {
                // The current group is kept if the re-read returns null, but the caller is still
                // told that something changed.
                EMGroup refreshed = ChatManager2.getGroupWithMembers(groupName);
                if (refreshed != null) {
                    group = refreshed;
                    refreshGroupInfo();
                }
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_EXIT_GROUP) {
            if (resultCode == RESULT_OK) {
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_FRIEND_RESULT) {
            if (resultCode == RESULT_OK) {
                // 更新操作成功了
                memberAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_FRIEND_VALIDATE) {
            // Refreshed on any result code, unlike the REQUEST_FRIEND_RESULT branch.
            memberAdapter.notifyDataSetChanged();
        }
    }

    void inviteMembers(List<String> members) {
        // Saves the picked member ids through ContactFetcher; ContactPickCallback continues the
        // flow with this activity.
        ContactFetcher fetcher = ContactFetcher.getInstance(this);
        fetcher.saveContacts(members, new ContactPickCallback(this));
    }

    protected void openUserInfo(String uid) {
        Intent intent = new Intent(this, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key first leaves edit mode and reloads the list; it closes the screen only when
        // edit mode is off.
        if (editMode) {
            editMode = false;
            loadGroupMembers(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            openSelectMembers();
        }
    }

    @Override
    public void onAddMemberClick() {
        openSelectMembers();
    }

    @Override
    public void onInviteExpiryChanged(String imGroupId, long expireTimeMs) {
        requestInviteCode(imGroupId, expireTimeMs);
    }

    private void requestInviteCode(String imGroupId, long expireTimeMs) {
        // The URL combines the group's internal id with the chat group id passed in and the new
        // expiry time.
        String url = ApiUrls.getInviteCodeExpiryUrl(group.getId(), imGroupId, expireTimeMs);
        Bundle data = new Bundle();
        data.putString("url", url);
        // initLoader reuses an existing loader with the same id and ignores the new arguments, so
        // the old loader is destroyed first to make the new URL take effect. The loading view
        // stays visible until handleInviteCodeResult hides it.
        loaderManager.destroyLoader(LOADER_INVITE_CODE);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_INVITE_CODE, data,
                new InviteCodeCallbacks(LOADER_INVITE_CODE));
    }

    /**
     * Uses raw loader types, so the result arrives as an Object and is cast before handling.
     */
    private class InviteCodeCallbacks implements LoaderManager.LoaderCallbacks {
        private int loaderId;

        InviteCodeCallbacks(int loaderId) {
            this.loaderId = loaderId;
        }


        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            switch (id) {
                case LOADER_INVITE_CODE:
                    // The loader receives the bundle carrying the URL and the class to map the
                    // response to.
                    loader = new DepDataLoader<>(
                            ConversationGroupDetailActivity.this,
                            args, ImInviteCodeInfo.class, false);
                    break;
                default:
                    break;
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // Unchecked cast; the only loader created here is the invite-code loader, which
            // produces TData of ImInviteCodeInfo.
            handleInviteCodeResult(loader, (TData<ImInviteCodeInfo>) data);
        }

        public void handleInviteCodeResult(Loader<TData<ImInviteCodeInfo>> loader,
                                           TData<ImInviteCodeInfo> result) {
            // Destroys the loader as soon as a result arrives, so a later request starts fresh and
            // this result is not delivered again.
            loaderManager.destroyLoader(loaderId);
            if (result != null) {
                // A result code of 1 means success and updates the header's expiry date when data
                // is present; any other code shows the server's message; a null result shows a
                // generic failure toast. The loading view is hidden in every case.
                if (result.getResult() == 1) {
                    if (result.getData() != null) {
                        ImInviteCodeInfo info = result.getData();
                        groupHeaderView.setExpiryDate(info.getExpireTime());
                    }
                } else {
                    String errMsg = result.getErrorMsg();
                    ToastUtils.show(ConversationGroupDetailActivity.this, errMsg);
                }
            } else {
                ToastUtils.show(ConversationGroupDetailActivity.this, "更新邀请码有效时间失败");
            }
            loadingView.setVisibility(View.GONE);
        }
    }
}
