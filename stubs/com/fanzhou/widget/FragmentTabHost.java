// Stand-in for the maker's widget library (com.fanzhou.widget): tab bar over a content area; each tab page shows its fragment and tells tab-aware fragments when they are shown, left or tapped again.
package com.fanzhou.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends LinearLayout {

    /** A fragment implements the callbacks it needs. */
    public interface TabListener {
        default void onTabSelected() {
            onTabShow();
        }

        default void onTabShow() {
            markActive();
        }

        default void markActive() {
            // Nothing to do for a tab that does not react to being shown.
        }

        default void onTabUnselected() {
            onTabLeft();
        }

        default void onTabLeft() {
            onTabHide();
        }

        default void onTabHide() {
            markInactive();
        }

        default void markInactive() {
            // Nothing to do for a tab that does not react to being left.
        }

        default void onTabReselected() {
            onTabRefresh();
        }

        default void onTabRefresh() {
            // Nothing to do for a tab that does not react to a second tap.
        }
    }

    public interface OnTabReselectListener extends TabListener {
    }

    /** One tab: its label and the fragment that it shows. */
    public class TabPage {
        final String tag;
        final Class<? extends Fragment> fragmentClass;
        final Bundle args;
        final View indicator;
        Fragment fragment;

        TabPage(String tag, View indicator, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
            this.indicator = indicator;
            indicator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelected();
                }
            });
        }

        public String getTag() {
            return tag;
        }

        public Fragment getFragment() {
            return fragment;
        }

        /** Makes this the shown tab (a second tap on the shown tab reports a reselect). */
        public void onSelected() {
            select(this);
        }
    }

    private final FrameLayout content;
    private final LinearLayout tabBar;
    private final List<TabPage> tabs = new ArrayList<>();
    private TabPage current;

    public FragmentTabHost(Context context) {
        this(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public TabPage addTab(String tag, CharSequence label, Class<? extends Fragment> fragmentClass, Bundle args) {
        TextView indicator = new TextView(getContext());
        indicator.setText(label);
        indicator.setGravity(Gravity.CENTER);
        return addTab(tag, indicator, fragmentClass, args);
    }

    /** A tab whose indicator is the caller's own view. */
    public TabPage addTab(String tag, View indicator, Class<? extends Fragment> fragmentClass, Bundle args) {
        TabPage tab = new TabPage(tag, indicator, fragmentClass, args);
        tabs.add(tab);
        tabBar.addView(tab.indicator, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (current == null) {
            select(tab);
        }
        return tab;
    }

    public TabPage getCurrentTab() {
        return current;
    }

    public String getCurrentTabTag() {
        return current == null ? null : current.tag;
    }

    private void select(TabPage tab) {
        if (tab == current) {
            if (tab.fragment instanceof TabListener) {
                ((TabListener) tab.fragment).onTabReselected();
            }
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        TabPage previous = current;
        if (previous != null && previous.fragment != null) {
            transaction.hide(previous.fragment);
        }
        if (tab.fragment == null) {
            tab.fragment = manager.findFragmentByTag(tab.tag);
        }
        if (tab.fragment == null) {
            tab.fragment = Fragment.instantiate(getContext(), tab.fragmentClass.getName(), tab.args);
            transaction.add(content.getId(), tab.fragment, tab.tag);
        } else {
            transaction.show(tab.fragment);
        }
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        current = tab;
        for (TabPage page : tabs) {
            page.indicator.setSelected(page == tab);
            if (page.indicator instanceof TextView) {
                ((TextView) page.indicator).setTextColor(page == tab ? 0xFF0099FF : Color.GRAY);
            }
        }
        if (previous != null && previous.fragment instanceof TabListener) {
            ((TabListener) previous.fragment).onTabUnselected();
        }
        if (tab.fragment instanceof TabListener) {
            ((TabListener) tab.fragment).onTabSelected();
        }
    }
}
