/*
 * Screen for reordering and batch-deleting person groups. Groups are reloaded from ContactManager2
 * on each resume into a list that the adapter shares by reference. Drag-and-drop rearranges that
 * list, and taps toggle membership in a selection list that the adapter also shares. The right
 * button sends the current order to sortGroups, and the delete bar sends the selection to
 * deleteGroups; the callbacks for both use loadingView and close the activity when they finish.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSortFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DropListener {
    private static final int REQUEST_CODE = 0x296;
    private View rootView;
    private View waitView;
    private DragSortListView listView;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView moveView;
    private TextView deleteView;
    private View editContainer;
    /**
     * Same list instance handed to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<PersonGroup> groups;
    private GroupListAdapter adapter;
    private ContactManager2 groupManager;
    /**
     * Passed by reference to the adapter in onActivityCreated, so changes here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<PersonGroup> selectedGroups = new ArrayList<>();
    /**
     * Package-private so the sort and delete callbacks can show and hide it. It is the same vsWait
     * view as waitView.
     */
    View loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_sort, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // groups and adapter are created here, before onResume uses them, so onResume depends on
        // onActivityCreated having run first.
        groupManager = new ContactManager2(activity);
        groups = new ArrayList<>();
        adapter = new GroupListAdapter(groups, activity);
        adapter.setChoiceMode(true);
        adapter.setSelectedGroups(selectedGroups);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the stored order, which discards any drag changes that were not
        // saved.
        groups.clear();
        groups.addAll(ContactManager2.getGroupList());
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        listView = (DragSortListView) view.findViewById(R.id.listView);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setText(getResources().getString(R.string.grouplist_PresstoMoveFinish));
        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        waitView = view.findViewById(R.id.vsWait);
        editContainer = view.findViewById(R.id.edit_container);
        // The edit bar stays visible from the start, and updateDeleteButton decides whether delete
        // can be tapped.
        editContainer.setVisibility(View.VISIBLE);
        (view.findViewById(R.id.vDivider)).setVisibility(View.VISIBLE);
        (view.findViewById(R.id.line)).setVisibility(View.GONE);
        moveView = (TextView) view.findViewById(R.id.tvMove);
        moveView.setVisibility(View.GONE);
        deleteView = (TextView) view.findViewById(R.id.tvDelete);
        loadingView = view.findViewById(R.id.vsWait);
        titleView.setText(getResources().getString(R.string.grouplist_PresstoMove));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDropListener(this);
        // Sets the initial disabled look while nothing is selected.
        updateDeleteButton();
    }

    @Override
    public void onClick(View view) {
        // Left closes without saving. Right saves the current order, and the screen then closes
        // from the sort callback.
        if (view == leftButton) {
            activity.finish();
            return;
        }

        if (view == rightButton) {
            saveGroupOrder(groups);
            return;
        }

        // The move view is hidden, so only a delete click reaches deleteSelectedGroups.
        if (view != moveView && view == deleteView) {
            deleteSelectedGroups();
        }
    }

    private void deleteSelectedGroups() {
        // Sends the shared selection list, which may be empty only if the delete view is tapped
        // while not clickable.
        groupManager.deleteGroups("", selectedGroups, new DeleteGroupsCallback(this));
    }

    private void saveGroupOrder(List<PersonGroup> groups) {
        groupManager.sortGroups(groups, new SortGroupsCallback(this));
    }


    /**
     * Moves one item by removal and reinsertion. For example, with [A,B,C,D], from 0 to 2 gives
     * [B,C,D] and then [B,C,A,D].
     */
    @Override
    public void drop(int from, int to) {
        if (from != to) {
            PersonGroup item = groups.remove(from);
            groups.add(to, item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition is used instead of indexing groups, so any list header offset is taken
        // into account.
        PersonGroup group = (PersonGroup) listView.getItemAtPosition(position);
        toggleSelection(group);
    }

    /**
     * Membership is tested by group id; the removal itself then goes through List.remove(Object).
     */
    private void toggleSelection(PersonGroup group) {
        boolean isSelected = false;
        for (int i = 0; i < selectedGroups.size(); i++) {
            PersonGroup temp = selectedGroups.get(i);
            if (group.getId() == temp.getId()) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            selectedGroups.remove(group);
        } else {
            selectedGroups.add(group);
        }
        // The adapter is refreshed for the row's check state, and the delete bar is restyled to
        // match the new selection size.
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }


    /**
     * An empty or null selection disables delete, with a light grey bar and blue text. A non-empty
     * selection enables it with a blue bar and white text.
     */
    private void updateDeleteButton() {
        if (selectedGroups == null || selectedGroups.isEmpty()) {
            deleteView.setClickable(false);
            editContainer.setBackgroundColor(Color.rgb(249, 249, 249));
            deleteView.setTextColor(getResources().getColor(R.color.normal_blue));
        } else {
            deleteView.setClickable(true);
            editContainer.setBackgroundColor(getResources().getColor(R.color.normal_blue));
            deleteView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
