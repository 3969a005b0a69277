// Stand-in for the maker's core library (com.elnoren.core): tells when the soft keyboard opens or closes over a view.
package com.elnoren.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible part of a root view: when it shrinks by more than a quarter of the root's
 * height the keyboard counts as shown, when it grows back as hidden.
 */
class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        void onKeyboardChanged(boolean shown);
    }

    private final View root;
    private final Listener listener;
    private boolean shown;

    KeyboardWatcher(View root, Listener listener) {
        this.root = root;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    void stop() {
        if (root.getViewTreeObserver().isAlive()) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getRootView().getHeight();
        if (rootHeight == 0) {
            return;
        }
        boolean nowShown = rootHeight - visible.height() > rootHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            listener.onKeyboardChanged(nowShown);
        }
    }
}
