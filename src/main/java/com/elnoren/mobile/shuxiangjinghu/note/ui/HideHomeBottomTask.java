/*
 * Hides both the host activity's home bottom bar and the fragment's bottom bar, except while the
 * attachment panel is open.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.FragmentWithHomeBottomActivity;

 class HideHomeBottomTask implements Runnable {
        final NoteEditFragment fragment;
        HideHomeBottomTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // 2 is the panelState that ShowPanelTask sets when it shows the footer panel. The
            // activity must be a FragmentWithHomeBottomActivity, or the cast throws.
            if (fragment.panelState != 2) {
                ((FragmentWithHomeBottomActivity) fragment.activity).hideHomeBottom();
                fragment.bottomBar.setVisibility(View.GONE);
            }
        }
    }
