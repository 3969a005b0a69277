// Stand-in for the maker's core library (com.elnoren.core): activity base that opens fragments as screens.
package com.elnoren.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elnoren.core.util.PopupManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity base of the screens. An intent whose component is a Fragment class is opened in a
 * {@link FragmentContainerActivity} (the fragment's class name goes in the "fragment" extra, the
 * other extras become its arguments); any other intent starts its activity as usual. The soft
 * keyboard opening and closing is reported to {@link #onKeyboardShow()} /
 * {@link #onKeyboardHiden()}. A result of a screen started through the activity is handed on to
 * the fragments that it shows (see {@link #dispatchActivityResult}).
 */
public class FragmentHost extends FragmentActivity {

    public static final String EXTRA_FRAGMENT = "fragment";

    private KeyboardWatcher keyboardWatcher;

    /** The intent retargeted to the container activity when its component names a fragment. */
    public static Intent toContainerIntent(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        if (isFragmentClass(component.getClassName())) {
            intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
            intent.putExtra(EXTRA_FRAGMENT, component.getClassName());
        }
        return intent;
    }

    static boolean isFragmentClass(String className) {
        try {
            Class<?> c = Class.forName(className);
            return Fragment.class.isAssignableFrom(c) || android.app.Fragment.class.isAssignableFrom(c);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View content = findViewById(android.R.id.content);
        if (content != null) {
            keyboardWatcher = new KeyboardWatcher(content, new KeyboardWatcher.Listener() {
                @Override
                public void onKeyboardChanged(boolean shown) {
                    if (shown) {
                        onKeyboardShow();
                    } else {
                        onKeyboardHiden();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    /**
     * Hands a result that the activity got for its own request code (a fragment's own request
     * already reached it) to each shown fragment: the topmost of each container, not hidden.
     */
    public static void dispatchActivityResult(FragmentManager fm, int requestCode, int resultCode, Intent data) {
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        List<Fragment> fragments = fm.getFragments();
        Set<Integer> containers = new HashSet<Integer>();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded() && !f.isHidden() && (f.getId() == 0 || containers.add(f.getId()))) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (keyboardWatcher != null) {
            keyboardWatcher.stop();
        }
        PopupManager.getInstance().dismissAll(this);
        super.onDestroy();
    }

    /** The soft keyboard was opened. */
    protected void onKeyboardShow() {
    }

    /** The soft keyboard was closed. */
    protected void onKeyboardHiden() {
    }

    public void startFragment(Intent intent) {
        startActivity(toContainerIntent(this, intent));
    }

    public void startFragmentForResult(Intent intent, int requestCode) {
        startActivityForResult(toContainerIntent(this, intent), requestCode);
    }

    /** Shows the fragment over the current content, which it covers; back returns to what was there. */
    public void startFragment(Fragment fragment) {
        PageCover.cover(getSupportFragmentManager(), fragment);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
