package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

/**
 * Maps each settings-header event to one fragment call. The switch booleans are not forwarded, so
 * no toggle call carries a target state.
 */
class GroupProfileEditorCallback implements GroupSettingsHeader.Callback {

    final SearchMemberFragment fragment;

    GroupProfileEditorCallback(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditName() {
        // modify group name
        Bundle bundle = new Bundle();
        // The group goes in a nested bundle under "args", the same shape as the member search
        // intent.
        bundle.putParcelable("group", fragment.group);
        Intent intent = new Intent(fragment.context, GroupNameEditActivity.class);
        intent.putExtra("args", bundle);
        // Started from the host activity, so request code 61408 arrives at the activity's
        // onActivityResult.
        fragment.getActivity().startActivityForResult(intent,
                61408);
    }

    @Override
    public void onEditLogo() {
        fragment.changeLogo();
    }

    @Override
    public void onFirstSwitchChanged(boolean isChecked) {
        fragment.toggleFirstSetting();
    }

    @Override
    public void onSecondSwitchChanged(boolean isChecked) {
        fragment.toggleSecondSetting();
    }

    @Override
    public void onThirdSwitchChanged(boolean isChecked) {
        fragment.toggleThirdSetting();
    }

    @Override
    public void onExtraClick() {
        // no-op
    }

    @Override
    public void onScanInstructionsClick() {
        Intent intent = new Intent(fragment.context, GroupScanInstructionsActivity.class);
        // Started from the fragment with no result expected, unlike the name editor.
        fragment.startActivity(intent);
    }

    @Override
    public void onDeleteGroupClick(long cid) {
        // The cid from the header is passed through unchanged.
        fragment.onDeleteGroup(cid);
    }

    @Override
    public void onShowMembersClick() {
        fragment.showMembers();
    }

    @Override
    public void onFirstEntryClick() {
        fragment.openFirstEntry();
    }

    @Override
    public void onSecondEntryClick() {
        fragment.openSecondEntry();
    }

    @Override
    public void onFourthSwitchChanged(boolean isChecked) {
        fragment.toggleFourthSetting();
    }

    @Override
    public void onFifthSwitchChanged(boolean isChecked) {
        fragment.toggleFifthSetting();
    }

    @Override
    public void onSixthSwitchChanged(boolean isChecked) {
        fragment.toggleSixthSetting();
    }

    @Override
    public void onSeventhSwitchChanged(boolean isChecked) {
        fragment.toggleSeventhSetting();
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
