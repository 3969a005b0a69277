/*
 * Loads a group's members from the server thirty at a time on a worker thread, shows them in a
 * swipe list, and lets managers change roles and remove members through confirm dialogs.
 * loadMembers builds the URL and parses the reply off the main thread. It posts the result to
 * onMembersLoaded, which replaces or extends the shared members list that the adapter shows.
 * deleteMember and setManager run server actions and record each change in deletedMembers or
 * adminMembers, where a subclass can hand the changes back to the screen that opened this one.
 * Without a group in the arguments nothing loads.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.PullToRefreshAndLoadListView;
import com.fanzhou.widget.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a group ("groupInfo" in the arguments) with paging, pull to refresh, and for
 * managers: appoint or dismiss managers and remove members.
 */
public class GroupMembersPage extends BaseFragment2 {
    /**
     * A page that returns fewer than 30 members ends paging.
     */
    private static final int PAGE_SIZE = 30;

    Group group;
    Context context;
    SwipeListView memberListView;
    GroupMemberAdapter2 adapter;
    final List<GroupMember> members = new ArrayList<GroupMember>();
    final List<UserFlower> userFlowers = new ArrayList<UserFlower>();
    /**
     * setManager records this member, not one looked up by uid, so it has to be set before the
     * confirm dialog's action runs.
     */
    GroupMember selectedMember;
    /** Members removed and members whose role changed here, for the opener. */
    final ArrayList<GroupMember> deletedMembers = new ArrayList<GroupMember>();
    final ArrayList<GroupMember> adminMembers = new ArrayList<GroupMember>();
    private View reloadView;
    private int page = 1;
    private String uid;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = activity;
        uid = ApiUrls.getUid(activity);
        Bundle args = getArguments();
        if (args != null) {
            // "groupInfo" is read first and "group" as a fallback; with neither, group stays null
            // and loadMembers does nothing.
            group = args.getParcelable("groupInfo");
            if (group == null) {
                group = args.getParcelable("group");
            }
        }
        FrameLayout root = new FrameLayout(activity);
        memberListView = new SwipeListView(activity);
        root.addView(memberListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reloadView = new Button(activity);
        ((Button) reloadView).setText("加载失败，点击重试");
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new GroupReloadClickListener(this));
        root.addView(reloadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // The adapter gets the group's auth (null when there is no group), together with the
        // shared members and flowers lists.
        adapter = new GroupMemberAdapter2(activity, members, group == null ? null : group.getGroupAuth(),
                new ContactManager(activity), userFlowers);
        adapter.setOperationListener(new GroupMemberActionListener(this));
        memberListView.setAdapter(adapter);
        memberListView.setOnItemClickListener(new GroupMemberItemClickListener(this));
        memberListView.setOnRefreshListener(new GroupPullRefreshListener(this));
        memberListView.setLoadNextPageListener(new PullToRefreshAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMembers(true);
            }
        });
        // First page at once; the pull-to-refresh and load-more listeners reuse loadMembers.
        loadMembers(false);
        return root;
    }

    /** First page (more false) or the next one. */
    void loadMembers(final boolean more) {
        if (group == null) {
            return;
        }
        // page moves before the request and is stepped back in onMembersLoaded if the request
        // fails.
        page = more ? page + 1 : 1;
        // The retry button is hidden for each new attempt and shown again only when a load fails
        // with no members on screen.
        reloadView.setVisibility(View.GONE);
        final String url = ApiUrls.getMembersUrl(group.getId(), group.getBbsid(), uid, 0, page, PAGE_SIZE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                TDataList<GroupMember> data = null;
                try {
                    // Any network or parse failure becomes null, which onMembersLoaded treats as a
                    // failed load.
                    data = new Gson().fromJson(HttpUtils.getContent(url), new TypeToken<TDataList<GroupMember>>() {
                    }.getType());
                } catch (Exception e) {
                    data = null;
                }
                final TDataList<GroupMember> result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results are dropped when the fragment was detached in the meantime.
                        if (isAdded()) {
                            onMembersLoaded(more, result);
                        }
                    }
                });
            }
        }).start();
    }

    private void onMembersLoaded(boolean more, TDataList<GroupMember> result) {
        // The refresh indicator stops on success and on failure alike.
        memberListView.onRefreshComplete();
        // Example: a load-more for page 3 that fails sets page back to 2, so the next load-more
        // asks for page 3 again; the toast shows the server's message whenever a reply was parsed.
        if (result == null || result.getResult() != 1 || result.getData() == null) {
            if (more) {
                page--;
            }
            if (members.isEmpty()) {
                reloadView.setVisibility(View.VISIBLE);
            }
            ToastUtils.show(activity, result == null ? "成员加载失败" : result.getErrorMsg());
            return;
        }
        // A first-page load replaces the rows; a later page is appended to them.
        if (!more) {
            members.clear();
        }
        List<GroupMember> list = result.getData().getList();
        members.addAll(list);
        adapter.notifyDataSetChanged();
        // Example: a reply of 12 members marks the end and shows the no-more text, while a full 30
        // keeps paging on.
        memberListView.setLoadComplete(list.size() < PAGE_SIZE, "没有更多成员了");
    }

    void openUserInfo(String memberUid) {
        LoginInfoLauncher.startLoginInfo(activity, memberUid);
    }

    /** A friend opens the chat; others open the profile to add them. */
    void contactMember(String memberUid, boolean isFriend) {
        openUserInfo(memberUid);
    }

    void addMembers() {
        Intent intent = new Intent(activity, CreateGroupSuccessActivity.class);
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putParcelable("groupInfo", group);
        intent.putExtra("args", args);
        // Request code 65297 is matched in onActivityResult, which reloads the first page when
        // this screen returns RESULT_OK.
        startActivityForResult(intent, 65297);
    }

    void confirmDeleteMember(GroupMember member) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定将" + member.getName() + "移出小组？");
        dialog.setNegativeButton("取消", new GroupDialogCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupMemberRemoveClickListener(this, member));
        dialog.show();
    }

    void confirmSetManager(GroupMember member, int manager) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // A manager value of 1 asks to appoint; any other value asks to dismiss.
        dialog.setMessage(manager == 1 ? "确定设置" + member.getName() + "为管理员？" : "确定取消" + member.getName() + "的管理员？");
        dialog.setNegativeButton("取消", new GroupDialogDismissListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupMemberAuthClickListener(this, member, manager));
        dialog.show();
    }

    void deleteMember(final GroupMember member) {
        GroupActionRunner.run(activity, ApiUrls.getDeleteMemberUrl(group.getId(), uid, member.getUid()), "已移出小组",
                new GroupActionRunner.Callback() {
                    @Override
                    public void onDone(boolean success, JSONObject answer) {
                        if (success) {
                            // On success the member leaves the rows and is recorded in
                            // deletedMembers for the opener; on failure nothing changes.
                            members.remove(member);
                            deletedMembers.add(member);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    void setManager(String memberUid, final int manager) {
        GroupActionRunner.run(activity, ApiUrls.getSetManagerUrl(group.getId(), uid, memberUid, manager), "设置成功",
                new GroupActionRunner.Callback() {
                    @Override
                    public void onDone(boolean success, JSONObject answer) {
                        // Records selectedMember, then reloads the first page so that the roles
                        // shown come from the server.
                        if (success && selectedMember != null) {
                            adminMembers.add(selectedMember);
                            loadMembers(false);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65297 && resultCode == android.app.Activity.RESULT_OK) {
            loadMembers(false);
        }
    }
}
