/*
 * Handles the three choices of the forward selector: notebook, group, or a target from forward
 * history. The notebook and group choices open their screens first and only then dismiss the
 * notebook popup. A history choice dismisses the popup, shows the loading view and forwards
 * straight away; ForwardResultCallback hides the loading view again when the result comes back.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteWidget;

 class ForwardSelectionListener implements NoteWidget.OnForwardSelectListener {
        final NoteEditFragment fragment;
        ForwardSelectionListener(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onNoteBookSelect() {
            fragment.openNotebookDetail();
            fragment.notebookPopup.dismiss();
        }

        @Override
        public void onGroupSelect() {
            fragment.chooseGroup();
            fragment.notebookPopup.dismiss();
        }

        @Override
        public void onHistorySelect(ForwardHistory forwardHistory) {
            fragment.notebookPopup.dismiss();
            fragment.loadingView.setVisibility(View.VISIBLE);
            NoteNavigator.forwardToTarget(fragment.activity, forwardHistory, new ForwardResultCallback(this), true);
        }
    }
