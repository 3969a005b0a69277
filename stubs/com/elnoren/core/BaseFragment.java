// Stand-in for the maker's core library (com.elnoren.core): fragment base of the app's pages.
package com.elnoren.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Support-library fragment with the page helpers: view look-ups, opening fragments as screens
 * (through FragmentHost / FragmentContainerActivity), going back, and the show/hide hooks.
 */
public class BaseFragment extends Fragment {

    private boolean fragmentHidden;
    private boolean viewDestroyed = true;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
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

    /** Called when the page becomes visible again after being hidden. */
    public void onFragmentShown() {
    }

    /** Called when the page gets hidden. */
    public void onFragmentHidden() {
    }

    /** Called when a container shows this page again. */
    public void onShow() {
    }

    public boolean isFragmentHidden() {
        return fragmentHidden || isHidden();
    }

    public boolean isViewDestroyed() {
        return viewDestroyed || getView() == null;
    }

    public boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    // ---- opening pages ----

    public void startFragment(Intent intent) {
        Activity activity = getActivity();
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).startFragment(intent);
        } else if (activity != null) {
            activity.startActivity(FragmentHost.toContainerIntent(activity, intent));
        }
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity != null) {
            startActivityForResult(FragmentHost.toContainerIntent(activity, intent), requestCode);
        }
    }

    /** Shows the fragment as the next page of this activity. */
    public void startFragment(Fragment fragment) {
        Activity activity = getActivity();
        if (activity instanceof FragmentHost) {
            ((FragmentHost) activity).startFragment(fragment);
        } else if (getFragmentManager() != null) {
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

    // ---- going back ----

    /** Whether back is taken by the page itself; false lets the activity handle it. */
    public boolean onBackPressed() {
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

    public boolean popFragment() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void close() {
        goBack();
    }

    public void closePage() {
        goBack();
    }

    public void refresh() {
    }

    public void onSkinChanged() {
    }

    // ---- keyboard ----

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : getView());
    }

    public void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
