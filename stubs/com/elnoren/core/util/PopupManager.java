// Stand-in for the maker's core library (com.elnoren.core.util): keeps the open popups and dialogs so they can be closed together.
package com.elnoren.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered popups and dialogs are kept while they show; when their activity is destroyed,
 * FragmentHost has {@link #dismissAll(Activity)} close those still showing.
 */
public class PopupManager {

    private static PopupManager instance;

    private final List<PopupWindow> popups = new ArrayList<PopupWindow>();
    private final List<Dialog> dialogs = new ArrayList<Dialog>();

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public synchronized void register(PopupWindow popup) {
        if (popup == null || popups.contains(popup)) {
            return;
        }
        // Popups closed meanwhile are dropped.
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (!popups.get(i).isShowing()) {
                popups.remove(i);
            }
        }
        popups.add(popup);
    }

    public synchronized void register(Dialog dialog) {
        if (dialog == null || dialogs.contains(dialog)) {
            return;
        }
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) {
                dialogs.remove(i);
            }
        }
        dialogs.add(dialog);
    }

    public void add(PopupWindow popup) {
        register(popup);
    }

    public void add(Dialog dialog) {
        register(dialog);
    }

    public void addPopup(PopupWindow popup) {
        register(popup);
    }

    public void addPopup(Dialog dialog) {
        register(dialog);
    }

    public void addPopupWindow(PopupWindow popup) {
        register(popup);
    }

    public void addDialog(Dialog dialog) {
        register(dialog);
    }

    /** Closes the registered popups and dialogs of the activity. */
    public void dismissAll(Activity activity) {
        List<PopupWindow> openPopups = new ArrayList<PopupWindow>();
        List<Dialog> openDialogs = new ArrayList<Dialog>();
        synchronized (this) {
            for (int i = popups.size() - 1; i >= 0; i--) {
                PopupWindow popup = popups.get(i);
                View content = popup.getContentView();
                if (content == null || belongsTo(content.getContext(), activity)) {
                    openPopups.add(popup);
                    popups.remove(i);
                }
            }
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                Dialog dialog = dialogs.get(i);
                if (belongsTo(dialog.getContext(), activity)) {
                    openDialogs.add(dialog);
                    dialogs.remove(i);
                }
            }
        }
        for (PopupWindow popup : openPopups) {
            if (popup.isShowing()) {
                try {
                    popup.dismiss();
                } catch (RuntimeException e) {
                    // its window is gone already
                }
            }
        }
        for (Dialog dialog : openDialogs) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException e) {
                    // its window is gone already
                }
            }
        }
    }

    private static boolean belongsTo(Context context, Activity activity) {
        while (context instanceof ContextWrapper) {
            if (context == activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
