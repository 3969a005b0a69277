/*
 * Relays actions from the group settings header to the member search fragment: the name edit and
 * scan instructions start activities, other clicks call fragment methods, and each switch calls a
 * matching toggle.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

class GroupProfileEditorCallback implements GroupSettingsHeader.Callback {

    final SearchMemberFragment fragment;

    GroupProfileEditorCallback(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditName() {
        // modify group name
        Bundle bundle = new Bundle();
        // The group goes into a Bundle that is itself stored under the args extra, so the name
        // editor has to read args first and then group.
        bundle.putParcelable("group", fragment.group);
        Intent intent = new Intent(fragment.context, GroupNameEditActivity.class);
        intent.putExtra("args", bundle);
        // Started from the host activity with request code 61408, so the result reaches that
        // activity's onActivityResult.
        fragment.getActivity().startActivityForResult(intent,
                61408);
    }

    @Override
    public void onEditLogo() {
        fragment.changeLogo();
    }

    @Override
    public void onQrcodeSwitchChanged(boolean isChecked) {
        // isChecked is dropped here and in each switch handler below, because every fragment
        // toggle takes no argument.
        fragment.toggleQrcodeSetting();
    }

    @Override
    public void onMemberVisibleSwitchChanged(boolean isChecked) {
        fragment.toggleMemberVisibleSetting();
    }

    @Override
    public void onCheckSwitchChanged(boolean isChecked) {
        fragment.toggleCheckSetting();
    }

    @Override
    public void onExtraClick() {
        // no-op
    }

    @Override
    public void onScanInstructionsClick() {
        Intent intent = new Intent(fragment.context, GroupScanInstructionsActivity.class);
        // Started with plain startActivity on the fragment, so unlike the name editor no result
        // comes back.
        fragment.startActivity(intent);
    }

    @Override
    public void onDeleteGroupClick(long cid) {
        fragment.onDeleteGroup(cid);
    }

    @Override
    public void onShowMembersClick() {
        fragment.showMembers();
    }

    @Override
    public void onQrCodeEntryClick() {
        fragment.openQrCode();
    }

    @Override
    public void onGroupInfoEntryClick() {
        fragment.openGroupInfoScreen();
    }

    @Override
    public void onAttentionSwitchChanged(boolean isChecked) {
        fragment.toggleAttentionSetting();
    }

    @Override
    public void onIsShowSwitchChanged(boolean isChecked) {
        fragment.toggleIsShowSetting();
    }

    @Override
    public void onActivitySwitchChanged(boolean isChecked) {
        fragment.toggleActivitySetting();
    }

    @Override
    public void onLockAddSwitchChanged(boolean isChecked) {
        fragment.toggleLockAddSetting();
    }

    @Override
    public void onEighthSwitchChanged(boolean isChecked) {
        fragment.toggleEighthSetting();
    }

    @Override
    public void onNinthSwitchChanged(boolean isChecked) {
        fragment.toggleNinthSetting();
    }
}
