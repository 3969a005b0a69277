// Stand-in for the maker's core library (com.elnoren.core): a page added over another covers it.
package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A page added over the content of its container (not replacing it): while the page's view is in
 * the container, the container's other views are invisible; when the page's view goes (back),
 * they show again.
 */
final class PageCover extends FragmentManager.FragmentLifecycleCallbacks {

    private final Fragment page;
    private final List<View> covered = new ArrayList<View>();

    private PageCover(Fragment page) {
        this.page = page;
    }

    /** Call before the transaction that adds the page to the manager is committed. */
    static void cover(FragmentManager fm, Fragment page) {
        fm.registerFragmentLifecycleCallbacks(new PageCover(page), false);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        if (f != page || !(v.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) v.getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != v && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
                covered.add(child);
            }
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        if (f != page) {
            return;
        }
        for (View child : covered) {
            if (child.getVisibility() == View.INVISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
        covered.clear();
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        if (f == page) {
            fm.unregisterFragmentLifecycleCallbacks(this);
        }
    }
}
