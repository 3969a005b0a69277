// Stand-in for the maker's core library (com.elnoren.core): second fragment base of the app's pages (editors, detail and picker pages).
package com.elnoren.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Support-library fragment with the page helpers: the host activity in {@link #activity} (also
 * named hostActivity, mActivity, context and activityContext by the pages), view look-ups, the
 * soft input (opened/closed hooks included), opening pages and the back handling.
 */
public class BaseFragment2 extends Fragment {

    /** The host activity, set on attach. */
    public FragmentActivity activity;
    public FragmentActivity hostActivity;
    public FragmentActivity mActivity;
    public FragmentActivity context;
    public FragmentActivity activityContext;

    private KeyboardWatcher keyboardWatcher;

    @Override
    public void onAttach(Context ctx) {
        if (ctx instanceof FragmentActivity) {
            activity = (FragmentActivity) ctx;
            hostActivity = activity;
            mActivity = activity;
            context = activity;
            activityContext = activity;
        }
        super.onAttach(ctx);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** A view of the activity's whole window (outside this fragment's own view too). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewInRoot(int id) {
        Activity a = getActivity();
        if (a != null) {
            View v = a.findViewById(id);
            if (v != null) {
                return (T) v;
            }
        }
        View root = getView();
        return root == null ? null : (T) root.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardWatcher = new KeyboardWatcher(view, new KeyboardWatcher.Listener() {
            @Override
            public void onKeyboardChanged(boolean shown) {
                if (shown) {
                    onSoftInputShown();
                } else {
                    onSoftInputHidden();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (keyboardWatcher != null) {
            keyboardWatcher.stop();
            keyboardWatcher = null;
        }
        super.onDestroyView();
    }

    public boolean isDetachedState() {
        return getActivity() == null || isDetached() || !isAdded();
    }

    public boolean isFinishing() {
        Activity a = getActivity();
        return a == null || a.isFinishing();
    }

    // ---- soft input ----

    public void hideSoftInput() {
        Activity a = getActivity();
        if (a == null) {
            return;
        }
        View focus = a.getCurrentFocus();
        if (focus == null) {
            focus = getView();
        }
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Closes the soft input opened for the view. */
    public void hideSoftInput(View view) {
        Activity a = getActivity();
        if (a == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        Activity a = getActivity();
        if (a == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The soft keyboard opened over this page. */
    protected void onSoftInputShown() {
    }

    /** The soft keyboard closed. */
    protected void onSoftInputHidden() {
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

    public void launchForResult(Intent intent, int requestCode) {
        startFragmentForResult(intent, requestCode);
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** startActivityForResult that ignores an intent no activity answers; false then. */
    public boolean startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // ---- going back ----

    /**
     * Back pressed on this page. A page that handles back itself (handleBackPress) gets
     * discardOrExit; otherwise, when back is allowed, it hands over its result
     * (finishWithResult) and goes back.
     */
    public void onBackPressed() {
        if (handleBackPress()) {
            discardOrExit();
        } else if (allowBackPress()) {
            finishWithResult();
            goBack();
        }
    }

    /** Whether back goes to discardOrExit instead of closing the page. */
    public boolean handleBackPress() {
        return false;
    }

    /** Whether back may close the page. */
    public boolean allowBackPress() {
        return true;
    }

    /** Leaves an editing page (by default just goes back). */
    public void discardOrExit() {
        goBack();
    }

    /** Sets the page's result before it closes. */
    public void finishWithResult() {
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
            Activity a = getActivity();
            if (a != null) {
                a.finish();
            }
        }
    }

    /** The page leaves (is closed or replaced). */
    public void onLeave() {
    }

    /** The page's work is done, before it closes. */
    public void onFinish() {
    }
}
