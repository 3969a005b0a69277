package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Settings header of the member-search profile (SearchMemberFragment): what each row reports.
 */
public class GroupSettingsHeader {

    public interface Callback {
        void onEditName();
        void onEditLogo();
        void onFirstSwitchChanged(boolean b);
        void onSecondSwitchChanged(boolean b);
        void onThirdSwitchChanged(boolean b);
        void onExtraClick();
        void onScanInstructionsClick();
        void onDeleteGroupClick(long cid);
        void onShowMembersClick();
        void onFirstEntryClick();
        void onSecondEntryClick();
        void onFourthSwitchChanged(boolean b);
        void onFifthSwitchChanged(boolean b);
        void onSixthSwitchChanged(boolean b);
        void onSeventhSwitchChanged(boolean b);
        void onEighthSwitchChanged(boolean b);
        void onNinthSwitchChanged(boolean b);
    }

    private GroupSettingsHeader() {
    }
}
