/*
 * Group profile fragment that exposes the inherited profile actions under package-visible names,
 * adds a confirm-then-run dialog, a three-entry menu and local per-group switches in
 * SharedPreferences. confirmAction stores its ActionHandler in a field before the dialog shows, so
 * the positive-button listener can find it later. Refreshes, member removal and local switches set
 * dataChanged, which isDataChanged joins with the inherited needRefresh flag.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.fanzhou.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Group profile in member-search mode (GroupMemberSearchActivity, "searchContent" in the
 * arguments): the profile screen's member list, menu, logo and settings actions, reached through
 * the names that its helper listeners call.
 */
public class SearchMemberFragment extends GroupProfileFragment {
    public static final String MENU_QUIT = "退出小组";
    public static final String MENU_EDIT_PROFILE = "编辑资料";
    public static final String MENU_SHOW_MEMBERS = "查看成员";

    /** A confirmed action, run by GroupDialogActionListener. */
    interface ActionHandler {
        void perform();
    }

    /** Marks the group whose logo is being uploaded; GroupLogoUpdater copies the new logo. */
    class LogoUploadTask {
        final SearchMemberFragment outer = SearchMemberFragment.this;
        final String path;

        LogoUploadTask(String path) {
            this.path = path;
        }
    }

    /** One "show activity" switch of the settings list. */
    class ShowActivitySwitcher {
        final SearchMemberFragment outer = SearchMemberFragment.this;
        final int item;

        ShowActivitySwitcher(int item) {
            this.item = item;
        }
    }

    /**
     * Holds only the latest pending action, so a second confirmAction replaces the first before it
     * runs.
     */
    ActionHandler actionHandler;
    /**
     * Set to true in several places and never reset in this class.
     */
    private boolean dataChanged;

    public static SearchMemberFragment newInstance(Bundle args) {
        SearchMemberFragment fragment = new SearchMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True if either this fragment or the inherited profile logic saw a change.
     */
    public boolean isDataChanged() {
        return dataChanged || needRefresh;
    }

    /** Asks first, then runs the action through GroupDialogActionListener. */
    void confirmAction(String message, ActionHandler handler) {
        // Stored before the dialog shows so that the positive button can reach it.
        actionHandler = handler;
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new DialogDismissListenerB(this, dialog));
        dialog.setPositiveButton("确定", new GroupDialogActionListener(this, dialog));
        dialog.show();
    }

    void showMenu() {
        List<String> items = new ArrayList<String>();
        items.add(MENU_EDIT_PROFILE);
        items.add(MENU_SHOW_MEMBERS);
        items.add(MENU_QUIT);
        ActionSheet sheet = new ActionSheet();
        sheet.setup(context, items);
        sheet.setOnItemSelectedListener(new GroupMenuSelectionListener(this, sheet));
        // The sheet lists edit, show members and quit in that order, anchored at the container
        // view.
        sheet.showAt(container);
    }

    void refresh() {
        // Flag set first, so the change is reported even if the reloads fail.
        dataChanged = true;
        loadGroupInfo(true);
        loadMembers();
    }

    void retryLoad() {
        loadMembers();
    }

    void handleActiveGroup() {
        quitGroup();
    }

    void handleDismissedGroup() {
        dismissGroup();
    }

    void changeLogo() {
        showAvatarOptions();
    }

    void onTakePhotoItem() {
        takePhoto();
    }

    void onPickImageItem() {
        pickImage();
    }

    void onShareGroupItem() {
        shareGroup();
    }

    void uploadImage(String url, int size, int requestCode) {
        cropImage(url, size, requestCode);
    }

    void showMemberDetail(String uid) {
        openMemberInfo(uid);
    }

    /** action 0 opens the member, 1 switches the manager role, 2 removes the member. */
    void handleMemberAction(GroupMember member, int action) {
        // Any action other than 0 or 1, including negative values, removes the member.
        if (action == 0) {
            openMemberInfo(member.getUid());
        } else if (action == 1) {
            // A manager value of 1 is switched to 0; any other value is switched to 1.
            confirmSetManager(member, member.getManager() == 1 ? 0 : 1);
        } else {
            confirmRemoveMember(member);
        }
    }

    void removeMember(GroupMember member) {
        dataChanged = true;
        removeMemberRemote(member);
    }

    void onDeleteGroup(long cid) {
        // Dismissal runs only when the confirmation's positive button runs the stored handler.
        confirmAction("解散后小组将无法恢复，确定解散？", new ActionHandler() {
            @Override
            public void perform() {
                dismissGroup();
            }
        });
    }

    void showMembers() {
        // The group goes as the "groupInfo" parcelable inside an "args" bundle, the same shape
        // used by openQrCode and openGroupInfoScreen.
        Intent intent = new Intent(context, GroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    void openQrCode() {
        Intent intent = new Intent(context, GroupQRCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    void openGroupInfoScreen() {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        intent.putExtra("args", bundle);
        // Started for a result with request code 65026, so the answer comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, 65026);
    }

    void toggleQrcodeSetting() {
        toggleQrcode();
    }

    void toggleMemberVisibleSetting() {
        setMemberVisible();
    }

    void toggleCheckSetting() {
        setIsCheck();
    }

    void toggleAttentionSetting() {
        toggleAttention();
    }

    void toggleIsShowSetting() {
        toggleIsShow();
    }

    void toggleActivitySetting() {
        onActivityToggle();
    }

    void toggleLockAddSetting() {
        toggleLockAdd();
    }

    void toggleEighthSetting() {
        toggleShowActivity(8);
    }

    void toggleNinthSetting() {
        toggleShowActivity(9);
    }

    /** Local switches of this group (kept per group in preferences). */
    void toggleShowActivity(int item) {
        // Without a group, nothing is stored and dataChanged stays as it was.
        if (group == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("group_settings", Context.MODE_PRIVATE);
        // Example: group id 42 and item 8 give the key "42_8". A missing key reads as false, so
        // the first toggle stores true.
        String key = group.getId() + "_" + item;
        sp.edit().putBoolean(key, !sp.getBoolean(key, false)).apply();
        dataChanged = true;
    }
}
