package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Settings header of the member-search profile (SearchMemberFragment): what each row reports.
 */
public class GroupSettingsHeader {

    public interface Callback {
        void onEditName();
        void onEditLogo();
        void onFirstSwitchChanged(boolean isChecked);
        void onSecondSwitchChanged(boolean isChecked);
        void onThirdSwitchChanged(boolean isChecked);
        void onExtraClick();
        void onScanInstructionsClick();
        void onDeleteGroupClick(long cid);
        void onShowMembersClick();
        void onFirstEntryClick();
        void onSecondEntryClick();
        void onFourthSwitchChanged(boolean isChecked);
        void onFifthSwitchChanged(boolean isChecked);
        void onSixthSwitchChanged(boolean isChecked);
        void onSeventhSwitchChanged(boolean isChecked);
        void onEighthSwitchChanged(boolean isChecked);
        void onNinthSwitchChanged(boolean isChecked);
    }

    private GroupSettingsHeader() {
    }
}
