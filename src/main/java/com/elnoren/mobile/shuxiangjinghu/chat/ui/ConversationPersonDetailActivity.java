/*
 * Shows the detail screen for a conversation: either a group, loaded by the imGroupName extra, or
 * a single contact passed as the personInfo extra. refreshHeaders attaches the header and footer
 * views and fills them from the group or contact. It then calls refreshMembers, which builds the
 * member list and splits it into rows of four cells for GroupMemberAdapter. refreshMembers also
 * asks ContactFetcher for members not yet known locally, and each fetch that returns status 1 runs
 * refreshMembers again without a remote load. Header, footer and adapter callbacks open editors,
 * pickers and dialogs, and onActivityResult reloads the group and sets result 1 so the caller can
 * tell something changed. The showAllMembers flag is shared by refreshMembers, the owner toggle
 * and onBackPressed, and chooses between a capped list and the full one.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ConversationInfoHeader;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.GroupInfoFooterView;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.loader.ContactFetcher;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ConversationPersonDetailActivity extends FragmentHost
        implements GroupMemberAdapter.GroupDetailListener, GroupInfoFooterView.GroupFooterListener,
        ConversationInfoHeader.GroupInfoHeaderListener {
    private static final int REQUEST_EDIT_GROUP_NAME = 21;
    private static final int REQUEST_SELECT_MEMBERS = 22;
    private static final int REQUEST_SELECT_PERSON = 23;
    /**
     * Public so the adapter side can use it too; a result for this code only redraws the list.
     */
    public static final int REQUEST_VALIDATE_FRIEND = 3;
    private SwipeListView memberList;//组成员列表
    private TextView titleView;
    View loadingView;
    TextView loadingText;
    private GroupMemberAdapter adapter;
    /**
     * Every member of the current pass, with the owner moved to index 0; it is cleared and rebuilt
     * on each refresh.
     */
    private ArrayList<GroupMember> groupMembers;
    /**
     * Backing data of the adapter: each entry is one row of up to four members, with trailing
     * slots left null.
     */
    private List<GroupMember[]> memberRows;
    private ContactManager personManager;
    private Button backButton;
    private ConversationInfoHeader groupHeader;//组字段
    private GroupInfoFooterView groupFooter;//组字段
    private boolean isOwner = false;
    String groupName;//所有组相关
    private ContactPersonInfo personInfo;
    /**
     * Stays null in single-contact mode, and every group branch checks for that.
     */
    EMGroup group;//所有组相关
    private boolean showAllMembers = false; //是否显示所有组成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_detail);
        personManager = ContactManager.getInstance(this);
        initViews();
        titleView.setText(getString(R.string.pcenter_wechat_create));
        groupMembers = new ArrayList<>();
        memberRows = new ArrayList<>();
        adapter = new GroupMemberAdapter(this, memberRows);
        adapter.setGroupDetailListener(this);
        Intent intent = getIntent();
        groupName = intent.getStringExtra("imGroupName");
        personInfo = intent.getParcelableExtra("personInfo");
        // With no group name the group stays null, and the screen falls back to the personInfo
        // extra.
        if (!TextUtils.isEmpty(groupName)) {
            group = ChatManager2.getGroupWithMembers(groupName);
        }
        // The header and footer views are attached here, before the adapter is set on the list.
        refreshHeaders();
        memberList.setAdapter(adapter);
        memberList.setupSwipe();

    }

    private void initViews() {
        memberList = (SwipeListView) findViewById(R.id.lvGroupUser);
        titleView = (TextView) findViewById(R.id.tvTitle);
        loadingView = findViewById(R.id.viewLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        backButton = (Button) findViewById(R.id.btnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 刷新组信息
     */
    private void refreshHeaders() {
        if (group != null) {
            // The owner flag gates the show-all toggle in onQrCodeShowChanged, and it is refreshed
            // on every call.
            isOwner = group.getOwner().equals(ApiUrls.getUid(this));
            // The views are created only on the first call; later calls from onActivityResult
            // reuse them and only rebind the data.
            if (groupHeader == null) {
                groupHeader = new ConversationInfoHeader(this);
                memberList.addHeaderView(groupHeader);
            }
            if (groupFooter == null) {
                groupFooter = new GroupInfoFooterView(this);
                memberList.addFooterView(groupFooter);
            }
            groupHeader.setGroupInfoHeaderListener(this);
            groupHeader.setGroupData(group);
            groupFooter.setGroupInfoFooterListener(this);
            groupFooter.setGroupData(group);
        } else if (personInfo != null) {
            if (groupHeader == null) {
                groupHeader = new ConversationInfoHeader(this);
                memberList.addHeaderView(groupHeader);
            }
            groupHeader.setGroupInfoHeaderListener(this);
            groupHeader.setPersonData(personInfo);
        }
        refreshMembers(true);

    }

    /**
     * 刷新组成员
     */
    private void refreshMembers(boolean loadRemote) {
        groupMembers.clear();
        // displayList aliases groupMembers until the capped branch swaps in a subList view.
        List<GroupMember> displayList = groupMembers;
        if (group != null) {
            // The member ids are copied into a new list before the loop walks them.
            List<String> groupMemberIds = new ArrayList<>(group.getMembers());
            if (groupMemberIds == null || groupMemberIds.isEmpty()) {
                return;
            }

            // With one member or fewer, the full-list mode is turned off, so the owner toggle has
            // no lasting effect.
            if (groupMemberIds.size() <= 1) {
                showAllMembers = false;
            }

            List<String> notKnownList = new ArrayList<>();
            for (String id : groupMemberIds) {
                ContactPersonInfo cpi = personManager.getContact(id);
                if (cpi != null) {
                    GroupMember member = toGroupMember(cpi);
                    // The owner is moved to the front and marked with manager level 5; an unknown
                    // owner is still moved to the front but gets no level.
                    if (id.equals(group.getOwner())) {
                        member.setManager(5);
                        groupMembers.add(0, member);
                    } else {
                        groupMembers.add(member);
                    }
                    // Known contacts are queued only on a remote pass; passes with loadRemote
                    // false re-request only ids that are still unknown locally.
                    if (loadRemote) {
                        notKnownList.add(id);
                    }
                } else {
                    // Unknown ids get a member holding only the uid until their details arrive.
                    GroupMember member = toUidMember(id);
                    if (id.equals(group.getOwner())) {
                        groupMembers.add(0, member);
                    } else {
                        groupMembers.add(member);
                    }
                    notKnownList.add(id);
                }
            }

            // On a remote pass, only the first id of the group's member list is sent in this
            // separate request.
            if (loadRemote) {
                List<String> friendList = new ArrayList<>();
                friendList.add(groupMemberIds.get(0));
                loadContactInfos(friendList);
            }

            // The count shows every member, even when the visible list is capped.
            groupHeader.memberCountText.setText("" + groupMembers.size());

            if (!showAllMembers) {
                // Example: with 50 members, the subList keeps indexes 0 to 38, so 39 are shown.
                if (groupMembers.size() > 39) {
                    displayList = groupMembers.subList(0, 39);
                }
                // Adding through the subList view also inserts into groupMembers. In the example,
                // 39 members plus this empty member give 40 cells, which is 10 rows.
                displayList.add(new GroupMember());
            }
            // Only unknown ids that are actually displayed are fetched; hidden members past the
            // cap wait until the full list is shown.
            if (!notKnownList.isEmpty()) {
                List<String> pending = new ArrayList<>();
                for (GroupMember groupMember : displayList) {
                    for (int i = 0; i < notKnownList.size(); i++) {
                        String uid = notKnownList.get(i);
                        if (uid.equals(groupMember.getUid())) {
                            pending.add(uid);
                            // Removing the matched uid keeps it from being matched again, and
                            // break moves on to the next displayed member.
                            notKnownList.remove(i);
                            break;
                        }
                    }

                }
                loadContactInfos(pending);
            }
        } else if (personInfo != null) {
            GroupMember member = toGroupMember(personInfo);
            groupMembers.add(member);
            groupMembers.add(new GroupMember());
        }

        // A new row starts at every multiple of four. Example: 6 entries give row 0 with indexes 0
        // to 3, and row 1 with indexes 4 and 5 plus two null slots.
        GroupMember[] row = null;
        memberRows.clear();
        for (int i = 0; i < displayList.size(); i++) {
            if (i % 4 == 0) {
                row = new GroupMember[4];
                memberRows.add(row);
            }
            GroupMember member = displayList.get(i);
            row[i % 4] = member;
        }
        if (adapter != null) {
            adapter.setShowAllMembers(showAllMembers);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 从联系人中转成群内成员对象
     *
     * @param cpi 联系人
     * @return 群内成员
     */
    private GroupMember toGroupMember(ContactPersonInfo cpi) {
        if (cpi == null) {
            return null;
        }
        GroupMember member = new GroupMember();
        member.setUid(cpi.getUid());
        member.setName(cpi.getShowName());
        member.setNick(cpi.getNick());
        member.setPic(cpi.getPic());
        return member;
    }

    /**
     * 使用uid来构建群内成员
     *
     * @param id uid
     * @return 群内成员对象.uid只有uid赋值
     */
    private GroupMember toUidMember(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        GroupMember member = new GroupMember();
        member.setUid(id);
        return member;
    }

    /**
     * 群名称点击
     */
    @Override
    public void onGroupInfoClick(EMGroup group) {
        Intent intent = new Intent(this, GroupNameEditActivity.class);
        intent.putExtra("imGroupId", group.getGroupId());
        intent.putExtra("imGroupName", group.getGroupName());
        startActivityForResult(intent, REQUEST_EDIT_GROUP_NAME);
    }

    @Override
    public void onInviteCodeRefresh() {
    }

    @Override
    public void onMemberListClick() {
        // The group name is passed under the imGroupId key, and the shared REQUEST_SELECT_MEMBERS
        // code makes a RESULT_OK reload the group.
        Intent intent = new Intent(this, GroupMemberFragment.class);
        intent.putExtra("imGroupId", groupName);
        startFragmentForResult(intent, REQUEST_SELECT_MEMBERS);
    }

    @Override
    public void onNoDisturbChanged(boolean on) {
    }

    @Override
    public void onQrCodeRefresh() {
    }

    /**
     * 查看群二维码
     */
    @Override
    public void onNeedVerifyChanged() {
        // The group name is wrapped in a Bundle under "args" rather than put directly in the
        // intent.
        Intent intent = new Intent(this, ImGroupQRCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imGroupName", groupName);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    @Override
    public void onSearchBarClick() {
    }

    @Override
    public void onGroupAction(final EMGroup group, final boolean isOwner) {
        // The owner is asked to dissolve the group and any other member to leave it; nothing runs
        // until the positive button is pressed.
        String action = isOwner ? "您确定要解散该群组？" : "您确定要退出该群组？";
        Dialog dialog = new ConfirmDialog(this)
                .setMessage(action)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeGroupAction(group, isOwner);
                    }
                });
        dialog.show();
        PopupManager.getInstance().addDialog(dialog);
    }


    @Override
    public void onQrCodeShowChanged() {
        // Only the owner can switch between the capped and full lists; the redraw uses local data
        // only.
        if (isOwner) {
            showAllMembers = !showAllMembers;
            refreshMembers(false);
        }
    }

    @Override
    public void onMemberClick(String uid, int position, int action) {
        // Looks up the contact off the main thread; the background step yields the uid when a
        // local contact exists, and null otherwise.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String id = params[0];
                if (id == null) {
                    return null;
                }

                ContactPersonInfo contact = personManager.getContact(id);
                if (contact != null) {
                    return id;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String uid) {
            }
        }.execute(uid);
    }

    @Override
    public void onAddMembers() {
        // This local SelPersonInfo hides the field of the same name, so the field is reached
        // through this.personInfo.
        SelPersonInfo personInfo = new SelPersonInfo();
        if (group != null) {
            Intent intent = new Intent(ConversationPersonDetailActivity.this, SelPersonActivity.class);
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
            intent.putExtra("imGroupId", group.getGroupId());
            intent.putExtra("selectedItems", personInfo);
            startActivityForResult(intent, REQUEST_SELECT_MEMBERS);
        } else if (this.personInfo != null) {
            // In single-contact mode the current contact is preselected, and the result arrives
            // under REQUEST_SELECT_PERSON.
            personInfo.list_person.add(this.personInfo);
            Intent intent = new Intent(ConversationPersonDetailActivity.this, SelPersonActivity.class);
            intent.putExtra("showItem", 62);
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
            intent.putExtra("selectedItems", personInfo);
            startActivityForResult(intent, REQUEST_SELECT_PERSON);
        }
    }

    @Override
    public void onAddMemberClick() {
        onAddMembers();
    }

    @Override
    public void onValidateFriend(final String uid) {
        Intent intent = new Intent(this, ValidateFriendActivity.class);
        intent.putExtra("friendid", uid);
        intent.putExtra("removeFriend", false);
        startActivityForResult(intent, ConversationPersonDetailActivity.REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onInviteExpiryChanged(String newValue, long duration) {
    }

    /**
     * 执行群内成员操作
     *
     * @param group   组
     * @param isOwner true:创建者.false:成员
     */
    final void executeGroupAction(final EMGroup group, final boolean isOwner) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // The owner leaves and deletes the group, while others only leave it. Any
                    // exception is printed and reported as false.
                    if (isOwner) {
                        EMGroupManager.getInstance().exitAndDeleteGroup(group.getGroupId());
                    } else {
                        EMGroupManager.getInstance().exitFromGroup(group.getGroupId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Toast.makeText(ConversationPersonDetailActivity.this, result ? "修改成功" : "修改失败", Toast.LENGTH_SHORT).show();
                // On success, result 1 is returned to the caller and the screen closes, since the
                // group is no longer usable from here.
                if (result) {
                    setResult(1);
                    finish();
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_GROUP_NAME) {
            // After a rename, only the header is rebound; the member list is not rebuilt.
            if (data != null && groupHeader != null) {
                group = ChatManager2.getGroupWithMembers(groupName);
                groupHeader.setGroupData(group);
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_SELECT_MEMBERS) {
            if (resultCode == RESULT_OK) {
                group = ChatManager2.getGroupWithMembers(groupName);
                // Rebuilds the header, footer and members with a remote load, because membership
                // may have changed.
                refreshHeaders();
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_SELECT_PERSON) {
            if (resultCode == RESULT_OK) {
                setResult(1, null);
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载联系人信息
     *
     * @param uids 需要加载的联系人id
     */
    private void loadContactInfos(List<String> uids) {
        // A status code of 1 triggers a redraw from local data, which by then can include the
        // fetched contacts.
        ContactFetcher.getInstance(this).saveContacts(uids, new EntityCallback<List<ContactPersonInfo>>() {
            @Override
            public void execute(int statusCode, String message, List<ContactPersonInfo> data) {
                if (statusCode == 1) {
                    refreshMembers(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the full list to the capped view, and only a second press leaves
        // the screen.
        if (showAllMembers) {
            showAllMembers = false;
            refreshMembers(false);
        } else {
            super.onBackPressed();
        }
    }
}
