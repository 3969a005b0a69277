/*
 * Builds the intents that open a group's topic screen and routes every start through one helper.
 * That helper adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Most public methods
 * are entry points that reduce to buildIntent, with the extra "group" when a Group is given and
 * EXTRA_PAGE to choose a page. The resource screen is started for a result instead, either from
 * the root folder or from a given folder. getGroupKey turns a group id into a number.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;

/**
 * Opens a group: its topic list ({@link TopicListActivity}, extras "group", "groupId", "bbsId",
 * "name"), its resources, or the list's search or profile page. Also gives the numeric key under
 * which the lists keep a group's cached state.
 */
public class GroupChatLauncher {
    /**
     * EXTRA_PAGE carries one of the PAGE_ values. Intents made by buildIntent alone carry no page
     * extra.
     */
    public static final String EXTRA_PAGE = "page";
    public static final int PAGE_TOPICS = 0;
    public static final int PAGE_PROFILE = 1;
    public static final int PAGE_SEARCH = 2;
    public static final int PAGE_CHAT = 3;

    private GroupChatLauncher() {
    }

    /** The group's id as a number; 0 for the root folder or an id that is not a number. */
    public static long getGroupKey(Group group) {
        // A null group or id gives 0, the same key as a non-numeric id.
        if (group == null || group.getId() == null) {
            return 0L;
        }
        try {
            // The id is trimmed first, so " 42 " gives 42. "abc", an empty string, or a number
            // beyond the long range throws NumberFormatException and gives 0. Distinct unparsable
            // ids therefore all share the key 0.
            return Long.parseLong(group.getId().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long getGroupId(Group group) {
        return getGroupKey(group);
    }

    public static Intent buildIntent(Context context, String groupId, String bbsId, String name) {
        // Each topic intent carries the three string extras, which may be null. Only the overloads
        // that take a Group also add "group".
        Intent intent = new Intent(context, TopicListActivity.class);
        Bundle extras = new Bundle();
        extras.putString("groupId", groupId);
        extras.putString("bbsId", bbsId);
        extras.putString("name", name);
        intent.putExtras(extras);
        return intent;
    }

    public static Intent createIntent(Context context, String groupId, String bbsId, String name) {
        return buildIntent(context, groupId, bbsId, name);
    }

    public static Intent createIntent(Context context, Group group) {
        // The getters are called on group, so group must not be null here and in every method that
        // calls createIntent.
        Intent intent = buildIntent(context, group.getId(), group.getBbsid(), group.getName());
        intent.putExtra("group", group);
        return intent;
    }

    private static Intent pageIntent(Context context, Group group, int page) {
        Intent intent = createIntent(context, group);
        intent.putExtra(EXTRA_PAGE, page);
        return intent;
    }

    /**
     * Builds the same intent that openGroupProfile starts, but returns it to the caller without
     * starting it.
     */
    public static Intent createDetailIntent(Context context, Group group) {
        return pageIntent(context, group, PAGE_PROFILE);
    }

    public static Intent launchGroup(Context context, String groupId, String bbsId, String name) {
        return buildIntent(context, groupId, bbsId, name);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires the new-task flag on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String groupId, String bbsId, String name) {
        start(context, buildIntent(context, groupId, bbsId, name));
    }

    public static void launch(Context context, Group group) {
        start(context, createIntent(context, group));
    }

    public static void start(Context context, String groupId, String bbsId, String name) {
        launch(context, groupId, bbsId, name);
    }

    public static void openGroup(Context context, Group group) {
        launch(context, group);
    }

    public static void openGroup(Context context, String groupId, String bbsId, String name) {
        launch(context, groupId, bbsId, name);
    }

    public static void openGroupById(Context context, String groupId, String bbsId, String name) {
        launch(context, groupId, bbsId, name);
    }

    public static void openGroupTopics(Context context, String groupId, String bbsId, String name) {
        launch(context, groupId, bbsId, name);
    }

    public static void openCircle(Context context, String groupId, String bbsId, String name) {
        launch(context, groupId, bbsId, name);
    }

    /** A group the user has just joined: its topic list. */
    public static void openJoinedGroup(Context context, Group group) {
        launch(context, group);
    }

    public static void openGroupProfile(Context context, Group group) {
        start(context, pageIntent(context, group, PAGE_PROFILE));
    }

    public static void openSearch(Context context, Group group, String keyword) {
        Intent intent = new Intent(context, GroupTopicSearchActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("keyword", keyword);
        start(context, intent);
    }

    public static void startChat(Context context, Group group) {
        start(context, pageIntent(context, group, PAGE_CHAT));
    }

    public static void openGroupChat(Context context, Group group) {
        startChat(context, group);
    }

    /**
     * This version has no Group object, so the chat intent carries only the ids and name plus
     * PAGE_CHAT.
     */
    public static void startGroupChat(Context context, String groupId, String bbsId, String name) {
        Intent intent = buildIntent(context, groupId, bbsId, name);
        intent.putExtra(EXTRA_PAGE, PAGE_CHAT);
        start(context, intent);
    }

    public static void openChat(Context context, String groupId, String bbsId, String name) {
        startGroupChat(context, groupId, bbsId, name);
    }

    /** The group's resources from their root, for a result; the screen loads the group by its ids. */
    public static void openResourceManager(Activity activity, String groupId, String bbsId, int requestCode) {
        // No "group" extra is added here. The folder is the root made by ResourceUtils2, and the
        // result comes back to the given activity under requestCode.
        Intent intent = new Intent(activity, GroupResourceActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("bbsId", bbsId);
        intent.putExtra("folder", ResourceUtils2.createRootFolder());
        activity.startActivityForResult(intent, requestCode);
    }

    /** A resource folder of the group, for a result. */
    public static void launchForResult(Activity activity, Group group, Resource folder, int requestCode) {
        Intent intent = new Intent(activity, GroupResourceActivity.class);
        intent.putExtra("group", group);
        // A null group is allowed here and puts null for all three extras, unlike createIntent.
        intent.putExtra("groupId", group == null ? null : group.getId());
        intent.putExtra("bbsId", group == null ? null : group.getBbsid());
        intent.putExtra("folder", folder);
        activity.startActivityForResult(intent, requestCode);
    }
}
