/*
 * Binds PersonGroup entries to PersonGroupItemView rows that show the name and member count. The
 * name of the one selectedGroup is greyed. In choice mode a checkbox is shown and ticked when the
 * group's id is in selectedGroups. Each row's delete and rename views forward to the single
 * OnGroupActionListener through small click listeners. The adapter holds the lists it is given as
 * they are, so callers change the rows by editing those lists and calling notifyDataSetChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonGroupItemView;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private List<PersonGroup> groups;
    /**
     * Package-private so GroupDeleteClickListener and GroupEditClickListener can read it when
     * tapped. It may be null, in which case those taps do nothing.
     */
    OnGroupActionListener listener;
    private boolean choiceMode;
    /**
     * Matched by id, not by object, in isGroupSelected; null counts as no selection.
     */
    private List<PersonGroup> selectedGroups;
    private PersonGroup selectedGroup;  //记录当前选中的是哪一个小组，然后将这个小组在列表中置灰

    public GroupListAdapter(List<PersonGroup> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    public void setListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setSelectedGroups(List<PersonGroup> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public List<PersonGroup> getSelectedGroups() {
        return selectedGroups;
    }

    public void setSelectedGroup(PersonGroup group){
        this.selectedGroup = group;
    }
    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item-click callbacks cannot tell rows apart by id;
        // GroupItemClickListener reads the group from the row view instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Only a PersonGroupItemView is reused. A null convertView or any other view type gets a
        // freshly inflated row.
        if (convertView != null && convertView instanceof PersonGroupItemView) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_person_group_item, null);
        }

        PersonGroupItemView itemView = (PersonGroupItemView) view;
        PersonGroup personGroup = groups.get(position);
        itemView.setPersonInfo(personGroup);
        itemView.nameView.setText(personGroup.getName());
        // The count is concatenated with an empty string to turn it into a String for setText.
        itemView.countView.setText("" + personGroup.getCnt());
        //置灰当前选中小组
        if(selectedGroup!=null){
            // Compared by id, so a different PersonGroup instance with the same id is still
            // greyed. When selectedGroup is null, neither color is set here.
            if(selectedGroup.getId() == personGroup.getId()){
                itemView.nameView.setTextColor(context.getResources().getColor(R.color.gray_999999));
            }else {
                itemView.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
        // set checkbox
        if (choiceMode) {
            itemView.checkBox.setVisibility(View.VISIBLE);
            // Preselected groups passed in from outside are ticked even though they are different
            // objects from the rows' groups.
            if (isGroupSelected(personGroup.getId())) {
                itemView.checkBox.setChecked(true);
            } else {
                itemView.checkBox.setChecked(false);
            }
        } else {
            itemView.checkBox.setVisibility(View.GONE);
        }

        // New listeners are created on every bind, so a recycled row's buttons act on the group
        // now at this position, not the one it showed before.
        itemView.deleteView.setOnClickListener(new GroupDeleteClickListener(this, personGroup));

        itemView.renameView.setOnClickListener(new GroupEditClickListener(this, personGroup));

        return view;
    }

    /**
     * Linear scan by id. For example, with selected ids 3 and 7, groupId 7 returns true on the
     * second element and groupId 5 returns false after both. A null or empty selection returns
     * false at once.
     */
    protected boolean isGroupSelected(int groupId) {
        if (selectedGroups == null || selectedGroups.isEmpty()) {
            return false;
        }

        for (PersonGroup group : selectedGroups) {
            if (groupId == group.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * PersonGroupFragment implements this; the delete and rename views pass it the row's group.
     */
    public interface OnGroupActionListener {
        void onDeleteGroup(PersonGroup group);

        void onEditGroup(PersonGroup group);
    }
}
