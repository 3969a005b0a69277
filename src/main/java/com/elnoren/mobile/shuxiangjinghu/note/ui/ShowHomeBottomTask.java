/*
 * Does the reverse of HideHomeBottomTask: it shows the host activity's home bottom bar and the
 * fragment's bottom bar, then shows the keyboard panel. The activity must be a
 * FragmentWithHomeBottomActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.common.FragmentWithHomeBottomActivity;

 class ShowHomeBottomTask implements Runnable {
        final NoteEditFragment fragment;
        ShowHomeBottomTask(NoteEditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            ((FragmentWithHomeBottomActivity) fragment.activity).showHomeBottom();
            fragment.bottomBar.setVisibility(View.VISIBLE);
            fragment.showKeyboardPanel();
        }
    }
