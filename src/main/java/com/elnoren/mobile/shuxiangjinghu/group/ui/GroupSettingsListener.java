/*
 * Routes settings panel events to GroupProfileFragment: name edits launch GroupNameEditActivity
 * with the group, scan instructions open their own activity, and the other filled-in callbacks
 * each call one host method. Toggle callbacks drop the new checked value and call the host method
 * with no argument.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

class GroupSettingsListener implements GroupSettingsPanel.SettingsListener {

    final GroupProfileFragment host;

    GroupSettingsListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onEditName() {
        // The group goes into a Bundle under "group", and that Bundle is sent as the "args" extra.
        Bundle args = new Bundle();
        args.putParcelable("group", host.group);
        Intent intent = new Intent(host.activity, GroupNameEditActivity.class);
        intent.putExtra("args", args);
        // Launched from the activity, so the result for REQUEST_EDIT_GROUP is delivered to the
        // activity, not the fragment.
        host.getActivity().startActivityForResult(intent, GroupProfileFragment.REQUEST_EDIT_GROUP);
    }

    @Override
    public void onEditAvatar() {
        host.showAvatarOptions();
    }

    @Override
    public void onShowQrcodeChanged(boolean isChecked) {
        host.toggleQrcode();
    }

    @Override
    public void onMemberVisibleChanged(boolean isChecked) {
        host.setMemberVisible();
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        host.setIsCheck();
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onScanInstructions() {
        Intent intent = new Intent(host.activity, GroupScanInstructionsActivity.class);
        // Started from the fragment itself, unlike the name edit, and no result is requested.
        host.startActivity(intent);
    }

    @Override
    public void onBindAccount(long id) {
        // The account id is passed through unchanged.
        host.bindAccount(id);
    }

    @Override
    public void onCreateSuccess() {
        host.openCreateGroupSuccess();
    }

    @Override
    public void onOptionClick() {
    }

    @Override
    public void onShare() {
        host.shareGroup();
    }

    @Override
    public void onShowActivityChanged(boolean newState) {
        host.onActivityToggle();
    }

    @Override
    public void onIsShowChanged(boolean newState) {
        host.toggleIsShow();
    }

    @Override
    public void onLockAddChanged(boolean newState) {
        host.toggleLockAdd();
    }

    @Override
    public void onAttentionChanged(boolean newState) {
        host.toggleAttention();
    }

    @Override
    public void onSwitchChanged(boolean newState) {

    }

    @Override
    public void onToggleChanged(boolean newState) {

    }
}
