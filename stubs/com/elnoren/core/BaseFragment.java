// Stand-in for the maker's core library (com.elnoren.core): fragment base of the app's pages.
package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Support-library fragment with the page helpers: the host activity in {@link #activity} (also
 * named hostActivity and context by the pages), view look-ups, opening pages (through
 * FragmentHost / FragmentContainerActivity, or the {@link Host} that stacks this page), going
 * back, and the show/hide hooks.
 */
public class BaseFragment extends Fragment {

    /** The container that stacks pages (a parent fragment or the activity). */
    public interface Host {
        /** Adds the page; with addToBackStack back returns to the current one. */
        void addFragment(Fragment fragment, boolean addToBackStack);

        /** Shows the page as the next one (back returns). */
        void showFragment(Fragment fragment);

        void openFragment(Fragment fragment);

        void pushFragment(Fragment fragment);
    }

    /** Marker of the containers that hand pages their callbacks (see setFragmentCallback). */
    public interface FragmentCallback {
    }

    /** The host activity, set on attach. */
    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    public FragmentActivity context;
    /** Where further pages of this one go; set by the container, or found on attach. */
    public Host fragmentHost;
    protected FragmentCallback fragmentCallback;

    private boolean fragmentHidden;
    private boolean viewDestroyed = true;

    @Override
    public void onAttach(Context ctx) {
        if (ctx instanceof FragmentActivity) {
            activity = (FragmentActivity) ctx;
            hostActivity = activity;
            context = activity;
        }
        if (fragmentHost == null) {
            if (getParentFragment() instanceof Host) {
                fragmentHost = (Host) getParentFragment();
            } else if (ctx instanceof Host) {
                fragmentHost = (Host) ctx;
            }
        }
        super.onAttach(ctx);
    }

    public void setHost(Host host) {
        this.fragmentHost = host;
    }

    public void setFragmentCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public <T extends View> T findViewByIdCompat(View parent, int viewId) {
        return findView(parent, viewId);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
        if (hidden) {
            onFragmentHidden();
        } else {
            onFragmentShown();
        }
    }

    /** The page became visible again after being hidden. */
    public void onFragmentShown() {
    }

    /** The page got hidden. */
    public void onFragmentHidden() {
    }

    /** A container shows this page (its tab was selected). */
    public void onShow() {
    }

    /** A container hides this page (its tab was left). */
    public void onHide() {
    }

    /** The tab of this page was selected again while showing it. */
    public void onReselected() {
    }

    /** Reloads what the page shows. */
    public void refresh() {
    }

    public void onSkinChanged() {
    }

    public boolean isFragmentHidden() {
        return fragmentHidden || isHidden();
    }

    public boolean isViewDestroyed() {
        return viewDestroyed || getView() == null;
    }

    public boolean isActivityFinishing() {
        Activity a = getActivity();
        return a == null || a.isFinishing();
    }

    public boolean isFinishing() {
        return isActivityFinishing();
    }

    // ---- opening pages ----

    public void startFragment(Intent intent) {
        Activity a = getActivity();
        if (a instanceof FragmentHost) {
            ((FragmentHost) a).startFragment(intent);
        } else if (a != null) {
            a.startActivity(FragmentHost.toContainerIntent(a, intent));
        }
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        Activity a = getActivity();
        if (a != null) {
            startActivityForResult(FragmentHost.toContainerIntent(a, intent), requestCode);
        }
    }

    /** Shows the fragment as the next page: through the host that stacks this page, else the activity. */
    public void startFragment(Fragment fragment) {
        if (fragmentHost != null) {
            fragmentHost.showFragment(fragment);
            return;
        }
        Activity a = getActivity();
        if (a instanceof FragmentHost) {
            ((FragmentHost) a).startFragment(fragment);
        } else if (getFragmentManager() != null) {
            PageCover.cover(getFragmentManager(), fragment);
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .addToBackStack(fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    public void startFragmentActivity(Intent intent) {
        startFragment(intent);
    }

    public void startPage(Intent intent) {
        startFragment(intent);
    }

    public void openPage(Intent intent) {
        startFragment(intent);
    }

    public void startForResult(Intent intent, int requestCode) {
        startFragmentForResult(intent, requestCode);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    // ---- going back ----

    /**
     * Back pressed while this page shows: true when the page took it. A page that intercepts back
     * (interceptBackPressed) goes back itself.
     */
    public boolean onBackPressed() {
        if (interceptBackPressed()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Whether this page handles back itself (through goBack). */
    public boolean interceptBackPressed() {
        return false;
    }

    /** Whether the page changed data that its opener should reload. */
    public boolean hasDataChanged() {
        return false;
    }

    public boolean canGoBack() {
        FragmentManager fm = getFragmentManager();
        return fm != null && fm.getBackStackEntryCount() > 0;
    }

    /** Pops this page when it was pushed on the back stack, else closes the activity. */
    public void goBack() {
        if (!popFragment()) {
            finish();
        }
    }

    /** The page's back button. */
    public void onBack() {
        goBack();
    }

    public boolean popFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /** Pops this page when it was pushed on the back stack, else closes the activity. */
    public void finish() {
        if (popFragment()) {
            return;
        }
        Activity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }

    public void close() {
        goBack();
    }

    public void closePage() {
        goBack();
    }
}
