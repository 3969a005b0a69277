/*
 * Receives the result of a forward to a history target, started by
 * ForwardSelectionListener.onHistorySelect. Both callbacks hide the loading view first, whatever
 * the result; on failure nothing else changes. A forwarded notebook becomes the fragment's
 * selected notebook and the header is refreshed. A forwarded group sets the note's status and
 * closes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

class ForwardResultCallback implements NoteNavigator.ForwardCallback {
        final ForwardSelectionListener listener;
        ForwardResultCallback(ForwardSelectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onNoteBookForwarded(NoteBook notebook, boolean success) {
            listener.fragment.loadingView.setVisibility(View.GONE);
            if (success) {
                // Cid "-1" is the cid SaveNoteTask builds when no notebook is chosen, so here it
                // maps back to no selection.
                if ("-1".equals(notebook.getCid())) {
                    listener.fragment.notebook = null;
                } else {
                    listener.fragment.notebook = notebook;
                }
                listener.fragment.updateNotebookHeader();
            }
        }

        @Override
        public void onGroupForwarded(Group group, boolean success) {
            listener.fragment.loadingView.setVisibility(View.GONE);
            if (success) {
                // Status 5 is set before finishing, the same value GroupBranchSelectListener sets.
                listener.fragment.note.setEditStatus(5);
                listener.fragment.activity.finish();
            }
        }
    }
