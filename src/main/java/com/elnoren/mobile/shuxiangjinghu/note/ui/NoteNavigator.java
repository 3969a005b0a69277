/*
 * Collects the note module's screen launches and forward routing. Forward-history entries are
 * dispatched by target type. Type 1 goes to a group and may open topic creation there. Type 2
 * resolves a notebook through ForwardLoadTask and may open note creation in it. Each such launch
 * also records in preferences which kind of target was used last: 2 for topic, or 1 for notebook
 * together with its cid. Notebook selection opens a selector that answers under request code 888.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.support.PrefsHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 笔记模块用到的路由，主要是 startActivity 和 startActivityForResult。
 */
public class NoteNavigator {

    /**
     * One shared single-thread executor, so notebook lookups for forwards run one at a time in
     * submission order.
     */
    public static Executor executor = Executors.newSingleThreadExecutor();

    // 转发到话题
    public static void startCreateTopic(Activity activity, Group group) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("groupInfo", group);
        bundle.putInt("from", ExtraKeys.SOURCE_TYPE_23);
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
        // The group is recorded in forward history only after the editor has been started.
        new ForwardHistoryHelper().forwardGroup(activity, group);

        // 最近更新保存。
        PrefsHelper.put(activity, "sp_new_dynamic_type", Integer.valueOf(2));

    }

    public static void startCreateNote(Activity activity, NoteBook noteBook) {
        Intent intent = new Intent(activity, CreateNoteActivity.class);
        intent.putExtra("noteBook", noteBook);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
        activity.startActivity(intent);

        // getCid is called on the notebook, so a null notebook throws here after the activity has
        // already been started.
        saveNewDynamicNoteBook(activity, noteBook.getCid());
    }

    /**
     * 保存转发到笔记。
     */
    public static void saveNewDynamicNoteBook(Context context, String noteBookCid) {
        PrefsHelper.put(context, "sp_new_dynamic_note_book", noteBookCid);
        PrefsHelper.put(context, "sp_new_dynamic_type", Integer.valueOf(1));
    }

    /**
     * 默认的选择记事本界面
     */
    public static void openNoteBookSelectorDefault(Activity activity) {
        openNoteBookSelector(activity, "-3");
    }

    /** The default notebook selector, under the name the topic editor calls it (result 888). */
    public static void selectNoteBook(Activity activity) {
        openNoteBookSelectorDefault(activity);
    }

    /** Goes on with the notebook picked there: a new note in it. */
    public static void openNoteBook(Activity activity, NoteBook noteBook) {
        startCreateNote(activity, noteBook);
    }

    // 转发笔记
    public static void openNoteBookSelector(Activity activity, String noteBookCid) {
        Intent intent = new Intent(activity, NoteBookSelectorActivity.class);
        intent.putExtra("curNoteBookCid", noteBookCid);
        intent.putExtra("title", "笔记");
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
        // The chosen notebook comes back through onActivityResult under request code 888.
        activity.startActivityForResult(intent, 888);
    }

    // 转发笔记
    public static boolean forwardToTarget(
            Activity activity,
            ForwardHistory history,
            ForwardCallback callback,
            boolean launch
    ) {
        // Any other target type does nothing, yet true is still returned, so the result does not
        // report whether a forward happened.
        if (history.getTargetType() == 1) {
            forwardToGroup(activity, history, callback, launch);
        } else if (history.getTargetType() == 2) {
            forwardToNoteBook(activity, history, callback, launch);
        }
        return true;
    }

    // 转发笔记
    public static void forwardToGroup(
            Activity activity,
            ForwardHistory history,
            ForwardCallback callback,
            boolean launch
    ) {
        Group group = history.getGroup();
        // Topic creation opens only when the entry has a group and launch is true. The callback
        // runs regardless, with success equal to whether a group existed.
        if (group != null && launch) {
            startCreateTopic(activity, group);
        }
        if (callback != null) {
            callback.onGroupForwarded(group, group != null);
        }
    }

    // 转发笔记
    public static void forwardToNoteBook(
            Activity activity,
            ForwardHistory history,
            ForwardCallback callback,
            boolean launch
    ) {
        // Returns at once; the lookup and its outcome, including the callback, happen later in
        // ForwardLoadTask on the shared executor.
        new ForwardLoadTask(
                history,
                activity,
                launch,
                callback
        ).executeOnExecutor(executor);
    }

    public interface ForwardCallback {
        void onGroupForwarded(Group group, boolean success);

        void onNoteBookForwarded(NoteBook noteBook, boolean success);
    }

}
