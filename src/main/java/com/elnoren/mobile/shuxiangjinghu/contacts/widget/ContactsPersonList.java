/*
 * Expandable contact list that turns a flat person list into groups and keeps an optional letter
 * bar in step with them. setListPerson stores the people, and rebuildGroups refills the groups
 * list either by pinyin initial or as one group holding everyone, then notifies the adapter and
 * expands every group. The head letters of the resulting groups are passed to the LetterBar, whose
 * clicks lead to scrollToLetter selecting the matching group. groupByLetter decides both the
 * grouping and whether the letter bar is visible.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsPersonList extends com.fanzhou.widget.CustomExpandableListView {

    /**
     * Refilled in place by setListPerson and rebuildGroups; this same list object is passed to the
     * adapter in setAdapter and returned by getListGroup.
     */
    protected ArrayList<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup> groups = new ArrayList<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup>();
    /**
     * When false, everyone goes into one group and the letter bar is hidden. setGroupByLetter only
     * changes visibility, so call rebuildGroups afterwards to regroup.
     */
    protected boolean groupByLetter = true;
    protected com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListAdapter adapter;
    private List<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo> personList;
    private LetterBar letterBar;
    SelectionUpdateListener updateListener;

    public ContactsPersonList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ContactsPersonList(Context context) {
        super(context);
        init();
    }

    public void init() {
        PersonItemView.useImageLoader = true;
        setGroupIndicator(null);
        setOnGroupClickListener(new com.elnoren.mobile.shuxiangjinghu.contacts.widget.DisableGroupClickListener(this));
        setOnScrollListener(new com.elnoren.mobile.shuxiangjinghu.contacts.widget.GroupScrollListener(this));
        initView();
    }

    public void setGroupByLetter(boolean flag) {
        groupByLetter = flag;
        updateLetterBarVisibility();
    }

    /**
     * Gives the adapter the groups list before attaching it, then registers a change listener that
     * refers back to this view.
     */
    public void setAdapter(ContactListAdapter adapter) {
        this.adapter = adapter;
        adapter.setGroups(groups);
        super.setAdapter(adapter);
        adapter.setChangeListener(new com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsResultListener(this));
    }

    /**
     * The click listener is set before any letters are built, so every LetterView that
     * setListLetter creates later receives it.
     */
    public void setLetterBar(LetterBar letterBar) {
        this.letterBar = letterBar;
        letterBar.setClickListener(new com.elnoren.mobile.shuxiangjinghu.contacts.widget.LetterClickListener(this));
        updateLetterBarVisibility();
    }

    private void updateLetterBarVisibility() {
        if (letterBar == null)
            return;
        if (groupByLetter)
            letterBar.setVisibility(View.VISIBLE);
        else
            letterBar.setVisibility(View.GONE);
    }

    /**
     * A null list clears the groups and only notifies the adapter; the letter bar keeps the
     * letters it already had.
     */
    public void setListPerson(List<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo> list) {
        personList = list;
        groups.clear();
        if (list == null) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            return;
        } else {
            rebuildGroups();
            ArrayList<String> letters = new ArrayList<String>();
            com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup group;
            // Collects each group's head pinyin in group order, so the bar gets one entry per
            // group: groups A, C, W give the letters A, C, W.
            for (Iterator<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup> iterator = groups.iterator(); iterator.hasNext(); letters.add(group.getHeadPinyin()))
                group = iterator.next();

            if (letterBar != null)
                letterBar.setListLetter(letters);
            return;
        }
    }

    public List<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo> getList_person() {
        return personList;
    }

    public ArrayList<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup> getListGroup() {
        return groups;
    }

    /**
     * Regroups the stored personList and leaves the groups untouched when that list is null,
     * though clearState still runs. Call setListPerson with a non-null list first.
     */
    public void rebuildGroups() {
        clearState();
        if (personList != null) {
            groups.clear();
            if (groupByLetter)
                groups.addAll(com.elnoren.mobile.shuxiangjinghu.contacts.ContactGrouper.groupByPinyin(personList));
            else {
                // Ungrouped mode: one group holds a copy of the whole list, so later changes to
                // personList do not reach it until the next rebuild.
                com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup group = new com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup(null);
                group.setPersonList(new ArrayList<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo>(personList));
                groups.add(group);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Every group is expanded after each rebuild, so no group is left collapsed after
                // the data changes.
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    expandGroup(i);

            }
        }
    }

    @Override
    public com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListAdapter getExpandableListAdapter() {
        return adapter;
    }

    /**
     * A letter with no match falls back to the first group. The adapter's header count is added to
     * the group index: a match at 2 with one header selects 3.
     */
    void scrollToLetter(String letter) {
        int index = findGroupIndex(letter);
        if (index < 0)
            index = 0;
        setSelectedGroup(index + adapter.getHeaderCount());
    }

    /**
     * Returns the exact head match, otherwise the first group whose head character is at or after
     * the letter's, otherwise -1; an empty adapter or empty letter also gives -1. Letter "C" with
     * heads A, B, D returns 2. Needs the adapter to be set.
     */
    private int findGroupIndex(String letter) {
        if (adapter.isEmpty() || TextUtils.isEmpty(letter))
            return -1;
        char key = letter.charAt(0);
        // Characters below 'A' are raised by the value of 'd' (100), so they compare after 'Z'
        // (90): '#' (35) becomes 135.
        if (key < 'A')
            key += 'd';
        for (int i = 0; i < groups.size(); i++) {
            String head = groups.get(i).getHeadPinyin();
            if (letter.equals(head))
                return i;
            if (!TextUtils.isEmpty(head)) {
                char headKey = head.charAt(0);
                // The head gets the same shift as the key, so both are compared on one scale;
                // groups with empty heads are skipped in this test.
                if (headKey < 'A')
                    headKey += 'd';
                if (headKey >= key)
                    return i;
            }
        }

        return -1;
    }

    public void setOnSelectedItemUpdateListener(SelectionUpdateListener listener) {
        updateListener = listener;
    }

    public static interface SelectionUpdateListener {
        public void onSelectionUpdated(List<com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo> selectedList);
    }
}
