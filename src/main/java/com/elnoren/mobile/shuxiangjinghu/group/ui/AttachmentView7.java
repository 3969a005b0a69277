/*
 * Footer view for a group profile screen that combines a load indicator with a quit or dismiss
 * button. The indicator has three states: load/retry, loading and no data. The constructor
 * inflates the footer layout, binds its child views and wires the retry and quit clicks to helper
 * listeners that call back into this view. setup(Group) decides whether the quit button shows and
 * which label it carries. HeightListener records the measured height once, after the first layout.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupAuth;
import com.fanzhou.util.StringUtils;

public class AttachmentView7 extends RelativeLayout {
    private ViewFlipper stateFlipper;
    private View loadView;
    private View loadingView;
    private View noDataView;

    /**
     * These are the state codes showState accepts; the first three match ViewFlipper child indexes
     * 0 to 2.
     */
    public static final int STATE_LOAD = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_DATA = 2;
    public static final int STATE_NONE = 3;

    private View quitView;
    private Button quitButton;
    /**
     * HeightListener writes this after the first global layout; it stays 0 until then.
     */
    int height;

    private View footerView;

    /**
     * Retry and quit both forward to this without a null check, so it must be set before either
     * control is tapped.
     */
    OptionListener optionListener;

    private Context context;

    // Group for which no quit or dismiss button is shown
    private static final String SPECIAL_GROUP_ID = "199315";

    public AttachmentView7(Context context) {
        this(context, null);
    }

    public AttachmentView7(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachmentView7(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // The footer is inflated with a null parent, so the root's XML layout params are dropped.
        // The explicit MATCH_PARENT width and WRAP_CONTENT height below replace them.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_group_profile, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(footerView, layoutParams);
        bindViews(footerView);

        // The height is only known after layout, so it is read from a global layout callback
        // rather than here.
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightListener(this));
    }

    private void bindViews(View view) {
        stateFlipper = (ViewFlipper) view.findViewById(R.id.vfLoad);
        loadView = view.findViewById(R.id.viewLoad);
        loadView.setOnClickListener(new RetryClickListener2(this));
        loadingView = view.findViewById(R.id.viewLoading);
        noDataView = view.findViewById(R.id.viewNoDataHint);

        quitView = view.findViewById(R.id.viewQuit);
        quitButton = (Button) view.findViewById(R.id.btnQuit);
        quitButton.setOnClickListener(new QuitClickListener(this));
    }

    public void setup(Group group) {
        GroupAuth groupAuth = group.getGroupAuth();

        // A group without auth data gets a default GroupAuth so the getDismiss check below can
        // still run.
        if (groupAuth == null) {
            groupAuth = new GroupAuth();
        }
        // The button shows only for a joined group (status_join 1) whose id differs from
        // SPECIAL_GROUP_ID. Both inner branches make it visible and differ only in the label.
        if (group.getStatus_join() == 1 && !StringUtils.isEqual(group.getId(), SPECIAL_GROUP_ID)) {
            // getDismiss 1 selects the disgroups text; any other value selects the quitgroups
            // text.
            if (groupAuth.getDismiss() == 1) {
                quitButton.setText(context.getString(R.string.something_xuexitong_disgroups));
                quitView.setVisibility(VISIBLE);
            } else {
                quitButton.setText(context.getString(R.string.something_xuexitong_quitgroups));
                quitView.setVisibility(VISIBLE);
            }
        } else {
            quitView.setVisibility(GONE);
        }
    }

    public void retryLoad() {
        // The view switches to the loading child before onRetry is called, so the indicator
        // already shows if the listener reloads synchronously.
        showState(STATE_LOADING);
        optionListener.onRetry();
    }

    public void showState(int state) {
        // The flipper is made visible first, so states 0 to 2 appear even after an earlier
        // STATE_NONE hid it. STATE_NONE, or any value outside 0 to 2, falls to the else branch and
        // hides it again.
        stateFlipper.setVisibility(VISIBLE);
        if (state == STATE_LOAD) {
            stateFlipper.setDisplayedChild(0);
        } else if (state == STATE_LOADING) {
            stateFlipper.setDisplayedChild(1);
        } else if (state == STATE_NO_DATA) {
            stateFlipper.setDisplayedChild(2);
        } else {
            stateFlipper.setVisibility(GONE);
        }
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void hideQuitView() {
        quitView.setVisibility(GONE);
    }

    public interface OptionListener {
        void onRetry();

        void onQuit();
    }
}
