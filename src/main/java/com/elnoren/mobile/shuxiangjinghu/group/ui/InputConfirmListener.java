/*
 * Takes the text confirmed in an ActionSheet input, closes that sheet first, then asks the
 * fragment to create a folder with that text.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.ActionSheet;

class InputConfirmListener implements ActionSheet.InputListener {
    final ActionSheet dialog;
    final TopicListFragment2 fragment;

    InputConfirmListener(TopicListFragment2 fragment, ActionSheet dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onInputConfirmed(String text) {
        this.dialog.dismiss();
        TopicListFragment2.createFolder(this.fragment, text);
    }
}
