package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the current group selection and a single selection listener. The
 * selector screen uses it to hand its selection to and from the search screen.
 */
public class GroupSelectionManager {
    private static GroupSelectionManager instance = new GroupSelectionManager();

    public static final int MODE_SINGLE = 1;

    private GroupSelectionListener listener;
    private List<Group> selected = new ArrayList<>();

    private GroupSelectionManager() {
    }

    /**
     * The field is set at class load and never cleared in this class, so this always returns that
     * same instance.
     */
    public static synchronized GroupSelectionManager getInstance() {
        if (instance == null) {
            synchronized (GroupSelectionManager.class) {
                if (instance == null) {
                    instance = new GroupSelectionManager();
                }
            }
        }
        return instance;
    }

    public static void open(Context context) {
        open(context, null);
    }

    public static void open(Context context, String title) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void openSingleSelect(Context context) {
        openSingleSelect(context, null);
    }

    /**
     * The mode goes under GroupSelectorFragment.EXTRA_SELECT_MODE, whose MODE_SINGLE must stay
     * equal to this class's. The title is added only when non-null.
     */
    public static void openSingleSelect(Context context, String title) {
        Intent intent = new Intent(context, GroupSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(GroupSelectorFragment.EXTRA_SELECT_MODE, MODE_SINGLE);
        if (title != null) {
            bundle.putString("title", title);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Copies the elements into the internal list, so later changes to the caller's list are not
     * seen. A null list throws.
     */
    // The names under which the editors open the selector.

    public static void launch(Context context) {
        open(context);
    }

    public static void startSelect(Context context) {
        open(context);
    }

    public static void startGroupSelect(Context context) {
        open(context);
    }

    public static void openGroupList(Context context) {
        open(context);
    }

    public static void openGroupSelector(Context context, String title) {
        open(context, title);
    }

    public static void startGroupSelectWithTitle(Context context, String title) {
        open(context, title);
    }

    /** Registers the listener of the next selection (same as setListener). */
    public void register(GroupSelectionListener listener) {
        setListener(listener);
    }

    /** Drops the listener, e.g. when the screen that registered it goes away. */
    public void unregister() {
        clearListener();
    }

    /** Drops the listener and the kept selection. */
    public void release() {
        clearListener();
        clearSelected();
    }

    public void setSelected(List<Group> selected) {
        this.selected.clear();
        this.selected.addAll(selected);
    }

    /**
     * Returns the live internal list, not a copy. clearSelected and setSelected change what
     * callers hold.
     */
    public List<Group> getSelected() {
        return selected;
    }

    public void clearSelected() {
        this.selected.clear();
    }


    public GroupSelectionListener getListener() {
        return listener;
    }

    public void setListener(GroupSelectionListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /** Told the groups picked; a single-group listener gets the first one, or the cancel. */
    public interface GroupSelectionListener {
        default void onGroupsSelected(List<Group> groups) {
            if (groups != null && !groups.isEmpty()) {
                onGroupSelected(groups.get(0));
            }
        }

        default void onGroupSelected(Group group) {
        }

        default void onCancel() {
        }
    }
}
