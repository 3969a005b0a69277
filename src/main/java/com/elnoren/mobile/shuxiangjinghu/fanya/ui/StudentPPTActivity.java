/*
 * Hosts a ScreenShareFragment inside a FrameLayout built in code and passes it the lesson extras
 * from the launching intent. Pressing back adds the lesson's bsId to
 * CourseChatActivity.ignoredBsIds, a static collection that the chat screen shares.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;

/**
 * Shows a student the shared courseware full screen (extras bsId, clazzid, pptId, sffxs,
 * toChatUsername). Leaving it keeps the lesson from popping up again.
 */
public class StudentPPTActivity extends FragmentHost {

    /**
     * A fixed id lets the fragment manager find the same container again after the activity is
     * recreated.
     */
    private static final int CONTAINER_ID = 0x00fc0201;
    private int bsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // This is read on every create, including after a restore, because onBackPressed needs it
        // even when no new fragment is added.
        bsId = getIntent().getIntExtra("bsId", 0);
        // A restored fragment is already put back into the container, so the transaction runs only
        // on first creation and the restored fragment keeps its state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("bsId", bsId);
            args.putString("clazzid", getIntent().getStringExtra("clazzid"));
            // A missing int extra becomes 0, and a missing clazzid stays null.
            args.putInt("pptId", getIntent().getIntExtra("pptId", 0));
            args.putInt("sffxs", getIntent().getIntExtra("sffxs", 0));
            getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, ScreenShareFragment.newInstance(args)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // This is recorded before super, which finishes the activity by default.
        CourseChatActivity.ignoredBsIds.add(bsId);
        super.onBackPressed();
    }
}
