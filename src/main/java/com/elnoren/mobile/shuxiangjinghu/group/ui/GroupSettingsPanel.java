/*
 * Holds only the SettingsListener contract through which the header's setting rows report taps and
 * switch changes to their host; the switch callbacks carry the new checked state.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Settings rows of the group profile header (GroupProfileHeader): what each row reports.
 */
public class GroupSettingsPanel {

    public interface SettingsListener {
        void onEditName();
        void onEditAvatar();
        void onShowQrcodeChanged(boolean isChecked);
        void onMemberVisibleChanged(boolean isChecked);
        void onCheckChanged(boolean isChecked);
        void onMoreClick();
        void onScanInstructions();
        void onBindAccount(long id);
        void onCreateSuccess();
        void onOptionClick();
        void onShare();
        void onShowActivityChanged(boolean newState);
        void onIsShowChanged(boolean newState);
        void onLockAddChanged(boolean newState);
        void onAttentionChanged(boolean newState);
        void onSwitchChanged(boolean newState);
        void onToggleChanged(boolean newState);
    }

    /**
     * Private and not called here, so the class serves only as the holder of its nested interface.
     */
    private GroupSettingsPanel() {
    }
}
