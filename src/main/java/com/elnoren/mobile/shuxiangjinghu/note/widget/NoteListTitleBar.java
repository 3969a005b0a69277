/*
 * Builds its whole view tree in code: a top row with back, title, select-all and search, a choice
 * hint, and a horizontal bar of share-filter tabs. The groups list holds the filters offered, and
 * selectedGroup holds the current one. Every change to either goes through refreshGroupBar, which
 * redraws all the tabs. Tab taps, selectNoteGroup and reload report the selection to
 * NoteGroupListener, while setSelFriendGroup only changes it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;
import com.elnoren.mobile.shuxiangjinghu.note.SyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar of the note lists: back arrow, title, search and select-all controls, and a bar of
 * share filters (all notes, my notes, a friend group) of which one is selected.
 */
public class NoteListTitleBar extends LinearLayout implements View.OnClickListener {

    /** Told when the user picks another share filter. */
    public interface NoteGroupListener {
        void onNoteGroupSelected(NoteGroup group);
    }

    /**
     * Share kinds compared against NoteGroup.getId(). Only GROUP_PARTICULAR filters also carry a
     * groupId.
     */
    public static final int GROUP_ALL = 1;
    public static final int GROUP_PARTICULAR = 8;
    public static final int GROUP_MINE = 21;

    public ImageView backView;
    public TextView titleView;
    public LinearLayout centerView;
    public LinearLayout segmentView;
    public ImageView searchView;
    public CheckBox selectAllView;
    public TextView choiceTipView;
    public HorizontalScrollView groupBar;
    private LinearLayout groupContainer;

    /**
     * Filters in tab order. Tabs are rebuilt from this list, never edited in place.
     */
    private final List<NoteGroup> groups = new ArrayList<NoteGroup>();
    /**
     * Holds the very instance that sits in groups, so onClick can compare tab tags by reference.
     */
    private NoteGroup selectedGroup;
    private NoteGroupListener noteGroupListener;
    private SyncCallback selectAllListener;
    private int type;

    public NoteListTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public NoteListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Ends with reset, so a new bar always starts with the two default tabs and "all" selected.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(10);
        top.setPadding(pad, pad, pad, pad);

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        backView.setVisibility(GONE);
        top.addView(backView, new LayoutParams(dp(36), dp(36)));

        centerView = new LinearLayout(context);
        centerView.setOrientation(HORIZONTAL);
        centerView.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setText("笔记");
        centerView.addView(titleView);
        segmentView = new LinearLayout(context);
        segmentView.setOrientation(HORIZONTAL);
        centerView.addView(segmentView);
        top.addView(centerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        selectAllView = new CheckBox(context);
        selectAllView.setText("全选");
        selectAllView.setVisibility(GONE);
        // A programmatic setChecked also fires this, and the new state is forwarded as the
        // argument of onSyncFinished.
        selectAllView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (selectAllListener != null) {
                    selectAllListener.onSyncFinished(isChecked);
                }
            }
        });
        top.addView(selectAllView);

        searchView = new ImageView(context);
        searchView.setImageResource(android.R.drawable.ic_menu_search);
        top.addView(searchView, new LayoutParams(dp(36), dp(36)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        choiceTipView = new TextView(context);
        choiceTipView.setText("请选择要添加的笔记或文件夹");
        choiceTipView.setTextColor(0xff999999);
        choiceTipView.setPadding(pad, 0, pad, pad / 2);
        choiceTipView.setVisibility(GONE);
        addView(choiceTipView);

        groupBar = new HorizontalScrollView(context);
        groupBar.setHorizontalScrollBarEnabled(false);
        groupContainer = new LinearLayout(context);
        groupContainer.setOrientation(HORIZONTAL);
        groupBar.addView(groupContainer);
        addView(groupBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        reset();
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.0 gives 20.5, which truncates
     * to 20.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The page that picks the filters also handles the search icon (its onClick knows searchView). */
    public void setNoteGroupListener(NoteGroupListener listener) {
        this.noteGroupListener = listener;
        // The search icon gets a click handler only when the listener also implements
        // OnClickListener.
        if (listener instanceof OnClickListener) {
            searchView.setOnClickListener((OnClickListener) listener);
        }
    }

    public void setOnSelectAllListener(SyncCallback listener) {
        this.selectAllListener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /** The kind of bar: 0 keeps the share filters as they are, any other hides them. */
    public void setType(int type) {
        this.type = type;
        // Hides the filter bar. No call here makes it visible again, so later calls with 0 leave
        // it hidden.
        if (type != 0) {
            groupBar.setVisibility(GONE);
        }
    }

    public int getType() {
        return type;
    }

    /** Back to the default filters (all notes, my notes) with "all" selected. */
    public void reset() {
        // The list is replaced with fresh instances, and selectedGroup points at the first one so
        // tap comparisons by reference stay valid.
        groups.clear();
        groups.add(new NoteGroup(GROUP_ALL, "全部"));
        groups.add(new NoteGroup(GROUP_MINE, "我的"));
        selectedGroup = groups.get(0);
        refreshGroupBar();
    }

    /** Drops the friend group filters and keeps the selection when it is still offered. */
    public void reloadFriendGroups() {
        // The selection is saved before filtering, because the loop drops it if it is a friend
        // group.
        NoteGroup selected = selectedGroup;
        List<NoteGroup> keep = new ArrayList<NoteGroup>();
        for (NoteGroup group : groups) {
            if (group.getId() != GROUP_PARTICULAR) {
                keep.add(group);
            }
        }
        groups.clear();
        groups.addAll(keep);
        // Only the selected friend group comes back, at the end. For example, [all, mine, A, B]
        // with B selected becomes [all, mine, B], and with "all" selected it becomes [all, mine].
        if (selected != null && selected.getId() == GROUP_PARTICULAR) {
            groups.add(selected);
        }
        refreshGroupBar();
    }

    /**
     * Unlike update, this also sends the current selection to the listener, which makes the page
     * load it again.
     */
    public void reload() {
        refreshGroupBar();
        if (noteGroupListener != null && selectedGroup != null) {
            noteGroupListener.onNoteGroupSelected(selectedGroup);
        }
    }

    public void update() {
        refreshGroupBar();
    }

    /** Draws one tab per filter, the selected one highlighted. */
    public void refreshGroupBar() {
        // All tabs are recreated. Each tab's tag is its NoteGroup, which onClick reads back.
        groupContainer.removeAllViews();
        for (NoteGroup group : groups) {
            TextView tab = new TextView(getContext());
            tab.setText(group.getName());
            tab.setPadding(dp(12), dp(6), dp(12), dp(6));
            // Matches by value through isSame, not by reference, so an equal filter is highlighted
            // too.
            boolean selected = selectedGroup != null && isSame(group, selectedGroup);
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xff0099ff : 0xff666666);
            tab.setTag(group);
            tab.setOnClickListener(this);
            groupContainer.addView(tab);
        }
    }

    /**
     * Two filters match when they have the same share kind and equal groupIds, with two nulls
     * counting as equal.
     */
    private static boolean isSame(NoteGroup a, NoteGroup b) {
        if (a.getId() != b.getId()) {
            return false;
        }
        return a.getGroupId() == null ? b.getGroupId() == null : a.getGroupId().equals(b.getGroupId());
    }

    public NoteGroup getSelNoteGroup() {
        return selectedGroup;
    }

    /** Selects the filter without telling the listener; a new friend group is added as a tab. */
    public void setSelFriendGroup(NoteGroup group) {
        if (group == null) {
            return;
        }
        NoteGroup found = null;
        // The loop runs to the end, so when duplicates exist the last match is selected. The
        // list's own instance is kept so later reference checks line up.
        for (NoteGroup g : groups) {
            if (isSame(g, group)) {
                found = g;
            }
        }
        // A filter not yet offered is appended as a new tab and selected.
        if (found == null) {
            groups.add(group);
            found = group;
        }
        selectedGroup = found;
        refreshGroupBar();
    }

    /** Selects the filter of the kind (and friend group) and tells the listener. */
    public void selectNoteGroup(int shareType, String groupId, String name) {
        NoteGroup group = new NoteGroup(shareType, name);
        group.setGroupId(groupId);
        // An empty name is filled from an offered filter of the same kind. The last such filter
        // wins, and the name stays empty if none is found.
        if (name == null || name.length() == 0) {
            for (NoteGroup g : groups) {
                if (g.getId() == shareType) {
                    group.setName(g.getName());
                }
            }
        }
        setSelFriendGroup(group);
        // The listener is told even when the selection did not change.
        if (noteGroupListener != null) {
            noteGroupListener.onNoteGroupSelected(selectedGroup);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A tap on the tab that is already selected does nothing, and the listener is not called
        // again.
        if (tag instanceof NoteGroup && tag != selectedGroup) {
            selectedGroup = (NoteGroup) tag;
            refreshGroupBar();
            if (noteGroupListener != null) {
                noteGroupListener.onNoteGroupSelected(selectedGroup);
            }
        }
    }
}
