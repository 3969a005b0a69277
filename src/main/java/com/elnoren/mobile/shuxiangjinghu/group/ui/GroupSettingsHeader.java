/*
 * Holds only the Callback interface that the member-search profile header reports through. Name
 * and logo edits, the switch changes and the entry taps each have their own method.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Settings header of the member-search profile (SearchMemberFragment): what each row reports.
 */
public class GroupSettingsHeader {

    public interface Callback {
        void onEditName();
        void onEditLogo();
        void onQrcodeSwitchChanged(boolean isChecked);
        void onMemberVisibleSwitchChanged(boolean isChecked);
        void onCheckSwitchChanged(boolean isChecked);
        void onExtraClick();
        void onScanInstructionsClick();
        /**
         * The group to delete is passed as a long id.
         */
        void onDeleteGroupClick(long cid);
        void onShowMembersClick();
        void onQrCodeEntryClick();
        void onGroupInfoEntryClick();
        void onAttentionSwitchChanged(boolean isChecked);
        void onIsShowSwitchChanged(boolean isChecked);
        void onActivitySwitchChanged(boolean isChecked);
        void onLockAddSwitchChanged(boolean isChecked);
        void onEighthSwitchChanged(boolean isChecked);
        void onNinthSwitchChanged(boolean isChecked);
    }

    /**
     * Private, so the class is never instantiated; only its nested interface is used.
     */
    private GroupSettingsHeader() {
    }
}
