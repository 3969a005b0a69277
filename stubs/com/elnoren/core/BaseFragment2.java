// Stand-in for the maker's core library (com.elnoren.core): second fragment base of the app's pages (dialogs, editors, detail pages).
package com.elnoren.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Support-library fragment with the page helpers: view look-ups, soft input, opening fragments
 * as screens and going back.
 */
public class BaseFragment2 extends Fragment {

    private boolean running;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    /** A view of the activity's whole window (outside this fragment's own view too). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewInRoot(int id) {
        Activity activity = getActivity();
        if (activity != null) {
            View v = activity.findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        return findView(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
    }

    @Override
    public void onPause() {
        running = false;
        super.onPause();
    }

    /** Whether the page is resumed and its activity alive. */
    public boolean isRunning() {
        return running && isAdded() && !isActivityFinishing();
    }

    public boolean isDetachedState() {
        return getActivity() == null || isDetached() || !isAdded();
    }

    protected boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    // ---- soft input ----

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = getView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        Activity activity = getActivity();
        if (activity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Touch on the page's background: closes the soft input; false lets the touch go on. */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return false;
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

    public void launchForResult(Intent intent, int requestCode) {
        startFragmentForResult(intent, requestCode);
    }

    /** startActivityForResult that ignores an intent no activity answers. */
    public boolean startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // ---- going back ----

    /** Back pressed on this page: goes back. */
    public void onBackPressed() {
        goBack();
    }

    /** Whether this page was pushed on a back stack that it can pop. */
    public boolean canGoBack() {
        FragmentManager fm = getFragmentManager();
        return fm != null && fm.getBackStackEntryCount() > 0;
    }

    /** Pops this page when it was pushed on the back stack, else closes the activity. */
    public void goBack() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Called before the page leaves (is closed or replaced). */
    public void onLeave() {
    }

    /** Called when the page's work is done, before it closes. */
    public void onFinish() {
    }
}
