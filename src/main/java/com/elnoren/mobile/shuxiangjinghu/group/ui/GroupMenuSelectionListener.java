/*
 * Acts on a choice from the group action sheet: closes the sheet, then, by the chosen label, quits
 * the group, opens the profile editor or shows the members.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ActionSheet;

class GroupMenuSelectionListener implements ActionSheet.OnItemSelectedListener {

    final SearchMemberFragment fragment;
    final ActionSheet dialog;

    GroupMenuSelectionListener(SearchMemberFragment fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        // dismiss dialog
        dialog.close();

        // Labels are compared with StringUtils.isEqual; a label matching none of the three
        // constants only closes the sheet.
        if (StringUtils.isEqual(item, SearchMemberFragment.MENU_QUIT)) {
            fragment.quitGroup();
        } else if (StringUtils.isEqual(item, SearchMemberFragment.MENU_EDIT_PROFILE)) {
            Intent intent = new Intent(fragment.context, GroupProfileEditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("group", fragment.group);
            intent.putExtras(bundle);
            // Started from the host activity, so the result comes back to that activity's
            // onActivityResult under request code 61410.
            fragment.getActivity().startActivityForResult(intent,
                    61410);
        } else if (StringUtils.isEqual(item, SearchMemberFragment.MENU_SHOW_MEMBERS)) {
            fragment.showMembers();
        }
    }
}
