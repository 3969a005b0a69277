/*
 * Reacts to a choice in the help action sheet. The sheet is always dismissed first; then, unless
 * the tap counts as a fast repeat click, the selected tag decides the action.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ActionSheet;

class MineFragmentHelpDialogListener implements ActionSheet.OnItemSelectedListener {

    private final MineFragment fragment;
    private final ActionSheet dialog;

    MineFragmentHelpDialogListener(MineFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String tag) {
        dialog.dismiss();
        if (!ClickUtils.isFastClick()) {
            // The first tag opens the help URL in a web page titled with the tag. The second opens
            // a group chat with fixed identifiers. Any other tag does nothing.
            if (StringUtils.isEqual(tag, "使用帮助")) {
                fragment.openWebPage(tag, ApiUrls.getHelpUrl());
            } else if (StringUtils.isEqual(tag, "在线客服")) {
                GroupChatLauncher.openChat(fragment.getActivity(), "199315",
                        "c79edf488c594860b417eeaedd1ed628", null);
            }
        }
    }
}
