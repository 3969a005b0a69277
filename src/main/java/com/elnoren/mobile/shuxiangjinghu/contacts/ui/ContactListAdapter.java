/*
 * Feeds an ExpandableListView with contacts: up to two header groups come first, the department
 * list and then one extra person, followed by the person groups. Every position lookup subtracts
 * headerCount to reach the groups list. updateHeaders rebuilds headerItems and headerCount from
 * departments and extraPerson, and it runs from setDepartments, setExtraPerson and
 * notifyDataSetChanged, so a new groups list affects the header strips only after one of those
 * runs. getChildView picks a department or a person row by the child's type and sets check marks
 * from selectedDepartments and selectedPersons. Row buttons get small listener objects that
 * forward clicks to actionListener, and selectAll, deselectAll and isAllSelected work over the
 * same two selection lists.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactGrouper;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonItemView;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseExpandableListAdapter {

    /**
     * Queried on each person row for the relation state that picks the attention button's label
     * and colours.
     */
    protected ContactManager2 relationHelper;

    /**
     * 是否显示checkbox
     */
    protected boolean selectable;

    /**
     * 列表类型，特定类型下标题显示分组
     */
    protected int listType;

    /**
     * true:部门Item不显示选择框
     */
    private boolean hideSelection = false;

    /**
     * Compared with ExtraKeys source types to switch row features: SOURCE_TYPE_8 hides the
     * department count, SOURCE_TYPE_5 hides row actions, SOURCE_TYPE_9 and SOURCE_TYPE_10 turn off
     * department selection, and SOURCE_TYPE_11 hides the person attention button.
     */
    protected int viewMode;

    protected Context context;

    //当前登录用户的ID
    protected String currentUid;

    /**
     * When non-empty it becomes the first header group, with one child per department.
     */
    private List<ContactsDepartmentInfo> departments;

    /**
     * Person groups shown after the headers; it must be set before the list asks for counts,
     * because getGroupCount reads its size directly.
     */
    private ArrayList<ContactPersonGroup> groups;

    //当前顶部有几个groups
    private int headerCount = 0;

    /**
     * Holds departments and then extraPerson, so two slots suffice; unused slots are null, and
     * headerCount says how many slots are filled.
     */
    private Object[] headerItems = new Object[2];

    /**
     * Shown as its own header group with exactly one child.
     */
    private ContactPersonInfo extraPerson;

    protected ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();

    /**
     * Matched against departments by id compared as text, not by object identity.
     */
    private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<>();

    /**
     * Set in updateHeaders when departments exist and groups is non-empty; it gates the header
     * strips in getGroupView.
     */
    private boolean hasDeptHeader = false;

    private boolean showDeptHeader = true; //是否显示群/部门头部

    private boolean showPersonHeader = true;

    private boolean showDelete = false;

    protected OnPersonListChangedListener changeListener;

    /**
     * Read at click time by row listener objects such as DeptActionListener, which do nothing
     * while it is null.
     */
    protected OnContactActionListener actionListener;

    /**
     * currentUid is read once here, so person rows keep comparing against the uid present at
     * construction.
     */
    public ContactListAdapter(Context context) {
        this.context = context;
        relationHelper = new ContactManager2(context);
        currentUid = ApiUrls.getUid(context);
    }


    /**
     * Rebuilds headers at once, and null drops the extra-person header group; the list itself is
     * not notified here.
     */
    public void setExtraPerson(ContactPersonInfo extraPerson) {
        this.extraPerson = extraPerson;
        updateHeaders();
    }

    public void setShowDeptHeader(boolean yes) {
        this.showDeptHeader = yes;
    }

    public void setShowPersonHeader(boolean yes) {
        this.showPersonHeader = yes;
    }

    /**
     * Rebuilds headers at once; a null or empty list removes the department header group.
     */
    public void setDepartments(List<ContactsDepartmentInfo> departments) {
        this.departments = departments;
        updateHeaders();
    }

    public List<ContactsDepartmentInfo> getDepartments() {
        return departments;
    }

    /**
     * Does not call updateHeaders, so hasDeptHeader still reflects the old groups until
     * setDepartments, setExtraPerson or notifyDataSetChanged runs.
     */
    public void setGroups(ArrayList<ContactPersonGroup> groups) {
        this.groups = groups;
    }

    public ArrayList<ContactPersonGroup> getGroups() {
        return groups;
    }

    /**
     * 更新头部元素
     * headerItems依次存放departments（非空时）和extraPerson（存在时）
     */
    private void updateHeaders() {
        // Example: three departments and an extra person give headerItems [departments,
        // extraPerson] and headerCount 2; with no departments the extra person moves to slot 0 and
        // headerCount is 1.
        headerCount = 0;
        // reset
        for (int i = 0; i < headerItems.length; ++i) {
            headerItems[i] = null;
        }
        // 部门信息
        if (null != departments && !departments.isEmpty()) {
            headerItems[headerCount] = departments;
            ++headerCount;
            hasDeptHeader = null != groups && !groups.isEmpty();
        }
        if (null != extraPerson) {
            headerItems[headerCount] = extraPerson;
            ++headerCount;
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setSelectable(boolean yes) {
        this.selectable = yes;
    }

    public void setHideSelection(boolean traggerDept) {
        this.hideSelection = traggerDept;
    }

    public void setViewMode(int model) {
        this.viewMode = model;
    }

    /**
     * 设置列表类型
     */
    public void setListType(int type) {
        this.listType = type;
    }

    /**
     * 获得Group的个数
     */
    @Override
    public int getGroupCount() {
        // Example: two header groups and five person groups give 7.
        return groups.size() + headerCount;
    }

    /**
     * 获得每一个Group中有多少个单元
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The header kind is found by reference comparison with departments: a department header
        // has one child per department, the extra-person header exactly one, and a person group
        // one per entry in its list.
        return groupPosition < headerCount ?
                (headerItems[groupPosition] == departments ? departments.size() : 1) :
                groups.get(groupPosition - headerCount).getPersonList().size();
    }

    /**
     * 获得每一个group
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < headerCount ? headerItems[groupPosition] : groups.get(groupPosition - headerCount);
    }

    /**
     * 获得每一个Group中的每一个单元
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Example with headerCount 2: (0,1) gives departments.get(1), (1,k) gives extraPerson for
        // any k, and (3,4) gives the fifth person of groups.get(1).
        return groupPosition < headerCount ? (headerItems[groupPosition] == departments ? departments.get(childPosition) : extraPerson) : groups.get(groupPosition - headerCount).getPersonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * per Group中的ItemID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: group 2, child 5 gives 2005; ids stay distinct only while every group has fewer
        // than 1000 children.
        return groupPosition * 1000 + childPosition;
    }

    /**
     * Adapter是否使用具有稳定的id，不会改变
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, and convertView is not reused.
        View itemView = null;
        if (groupPosition < headerCount) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dept_group, null);
            View itemContainer = itemView.findViewById(R.id.itemContainer);
            // Header rows start with their container hidden and show it only for the department
            // header, when showDeptHeader is set and person groups exist as well.
            itemContainer.setVisibility(View.GONE);
            // For the SOURCE_TYPE_20 list type, the header label is replaced with a fixed text.
            if (listType == ExtraKeys.SOURCE_TYPE_20) {
                TextView tvLable = (TextView) CoreViewUtils.findView(itemView, R.id.tv_label);
                tvLable.setText("分组");
            }
            if (showDeptHeader && hasDeptHeader && headerItems[groupPosition] == departments) {
                itemContainer.setVisibility(View.VISIBLE);
            } else if (showPersonHeader && hasDeptHeader && headerItems[groupPosition] == groups) {
                itemContainer.setVisibility(View.VISIBLE);
            }
        } else {    //正常分组ABCDEF...
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_group, null);
            final View itemContainer = itemView.findViewById(R.id.itemContainer);
            itemContainer.setVisibility(View.VISIBLE);
            TextView tvLable = (TextView) itemView.findViewById(R.id.tv_label);
            ContactPersonGroup group = (ContactPersonGroup) getGroup(groupPosition);
            tvLable.setText(group.getHeadPinyin());
            View ll0 = itemView.findViewById(R.id.ll_label0);
            // The first person group after the headers shows the ll_label0 strip when a department
            // header precedes it, and its letter label is hidden if the pinyin head is empty.
            if (hasDeptHeader && showPersonHeader && groupPosition == headerCount) {
                ll0.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(group.getHeadPinyin())) {
                    tvLable.setVisibility(View.GONE);
                }
            } else if (StringUtils.isEmpty(group.getHeadPinyin())) {
                itemContainer.setVisibility(View.GONE);
            } else {
                ll0.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The child's runtime type, not its position, decides whether a department row or a person
        // row is built.
        final Object data = getChild(groupPosition, childPosition);
        View view = null;
        if (data instanceof ContactsDepartmentInfo) {
            final ContactsDepartmentInfo department = (ContactsDepartmentInfo) data;
            DeptItemView deptItemView = null;
            // convertView is reused only when it is already a DeptItemView, since the same list
            // also recycles person rows.
            if (null != convertView && convertView instanceof DeptItemView) {
                deptItemView = (DeptItemView) convertView;
                view = convertView;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_dept, null);
                deptItemView = (DeptItemView) view;
            }
            deptItemView.setDepartmentInfo(department);
            bindDeptActions(deptItemView, department);
            // binding actions
            if (selectable && viewMode != ExtraKeys.SOURCE_TYPE_9 && viewMode != ExtraKeys.SOURCE_TYPE_10) {
                // leftArea clicks reach onDeptItemClicked only while selectable is set and the
                // mode is neither SOURCE_TYPE_9 nor SOURCE_TYPE_10.
                deptItemView.leftArea.setOnClickListener(new DeptItemClickListener(this, deptItemView));
            }
            if (viewMode == ExtraKeys.SOURCE_TYPE_8) {
                deptItemView.countView.setVisibility(View.GONE);
            } else {
                deptItemView.countView.setVisibility(View.VISIBLE);
            }
            // The button rules run in order and later ones win: deletable, custom == 1, or neither
            // sets the first choice; SOURCE_TYPE_5 then narrows it, and showDelete overrides both.
            // Example: a deletable department in SOURCE_TYPE_5 with showDelete on ends with (true,
            // true, false) and the delete text.
            if (department.isCanDel()) {
                deptItemView.setActionButtonsVisible(true, true, true);
                deptItemView.deleteView.setText("删除");
            } else if (department.getCustom() == 1) {
                deptItemView.setActionButtonsVisible(false, true, true);
                deptItemView.deleteView.setText("退出");
            } else {
                deptItemView.setActionButtonsVisible(false, false, true);
            }
            if (viewMode == ExtraKeys.SOURCE_TYPE_5) {
                deptItemView.setActionButtonsVisible(false, false, true);
            }
            if (showDelete) {
                deptItemView.setActionButtonsVisible(true, true, false);
                deptItemView.deleteView.setText("删除");
            }
            // The checked state is reset to false before the scan because recycled views keep the
            // previous row's state.
            if (selectable && !hideSelection && viewMode != ExtraKeys.SOURCE_TYPE_9 && viewMode != ExtraKeys.SOURCE_TYPE_10) {
                deptItemView.setSelect(true);
                deptItemView.setChecked(false);
                if (null != selectedDepartments) {
                    for (ContactsDepartmentInfo info : selectedDepartments) {
                        // Prefixing an empty string turns the id into text, so the match uses its
                        // string form against department.getId().
                        String did = "" + info.getId();
                        if (did.equals(department.getId())) {
                            deptItemView.setChecked(true);
                            break;
                        }
                    }
                }
            } else {
                deptItemView.setSelect(false);
            }
        } else {
            final ContactPersonInfo person = (ContactPersonInfo) data;
            // Person rows go through createPersonView so that subclasses can swap the row layout.
            view = createPersonView(person, convertView);
        }
        return view;
    }

    /**
     * Builds an item_person row; subclasses replace this to use another layout.
     */
    protected View createPersonView(final ContactPersonInfo person,
                                    View convertView) {
        PersonItemView personView = null;
        View view = null;
        // When convertView is reused, view stays null, and personView is what gets returned.
        if (null != convertView && convertView instanceof PersonItemView) {
            personView = (PersonItemView) convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_person, null);
            personView = (PersonItemView) view;
        }
        personView.showActionButtons(false, person.isCanDel());
        bindPersonActions(personView, person);
        // The attention button appears only outside SOURCE_TYPE_11, when rows are not selectable,
        // and never on the signed-in user's own row.
        if (viewMode != ExtraKeys.SOURCE_TYPE_11 && !selectable && !currentUid.equals(person.getUid())) {
            personView.attentionView.setVisibility(View.VISIBLE);
            // State 0 gives the blue style and any other value the gray one; states 1 and 2 also
            // pick their own labels below.
            int state = relationHelper.getRelationState(person.getUid());
            if (state != 0) {
                personView.attentionView.setBackgroundResource(R.drawable.gray_btn_border_5);
                personView.attentionView.setTextColor(context.getResources().getColor(R.color.account_gray));
            } else {
                personView.attentionView.setBackgroundResource(R.drawable.blue_btn_border_5);
                personView.attentionView.setTextColor(context.getResources().getColor(R.color.normal_blue));
            }
            // Status 2 rows show an invite button, or no button when the person has neither a
            // phone nor an email.
            if (person.getStatus() == 2) {
                if (StringUtils.isEmpty(person.getPhone()) && StringUtils.isEmpty(person.getEmail())) {
                    personView.attentionView.setVisibility(View.GONE);
                } else {
                    int labelRes = R.string.pcenter_message_addfirend_invite;
                    personView.attentionView.setText(context.getString(labelRes));
                    personView.attentionView.setOnClickListener(new UnregisteredInviteListener(this, person));
                }
            } else {
                int labelRes = R.string.pcenter_message_addfirend_addFriend;
                if (state == 1) {
                    labelRes = R.string.pcenter_message_addfirend_Added;
                } else if (state == 2) {
                    labelRes = R.string.persioninfo_added_friend;
                }
                personView.attentionView.setText(labelRes);
                // RelationButtonListener receives the state read above, so it acts on the state at
                // bind time, not at click time.
                personView.attentionView.setOnClickListener(new RelationButtonListener(this, state, person));
            }
            // SOURCE_TYPE_5 hides both the action buttons and the attention button after they were
            // set up.
            if (viewMode == ExtraKeys.SOURCE_TYPE_5) {
                personView.showActionButtons(false, false);
                personView.attentionView.setVisibility(View.GONE);
            }
        } else {
            personView.attentionView.setVisibility(View.GONE);
        }

        personView.setSelect(selectable);

        // binding actions
        personView.setPersonItemListener(new PersonItemClickListener(this));
        personView.bind(person, -1);
        // The check is cleared first so a recycled view doesn't keep a previous person's mark.
        personView.setChecked(false);
        if (isPersonSelected(person.getUid())) {
            personView.setChecked(true);
        }
        return personView;
    }

    /**
     * New listener objects are bound on each bind, so recycled views point at the current person.
     */
    private void bindPersonActions(PersonItemView view,
                                   final ContactPersonInfo person) {
        view.inviteView.setOnClickListener(new PersonInviteListener(this, person));
        view.deleteView.setOnClickListener(new PersonItemDeleteListener(this, person));
    }

    /**
     * Each department button gets its own forwarding listener; the check box listener receives the
     * row view rather than the department.
     */
    private void bindDeptActions(DeptItemView view,
                                 final ContactsDepartmentInfo dept) {
        view.editView.setOnClickListener(new DeptEditListener(this, dept));
        view.deleteView.setOnClickListener(new DeptDeleteListener(this, dept));
        view.checkBox.setOnClickListener(new DeptCheckListener(this, view));
        view.chatGroupView.setOnClickListener(new DeptActionListener(this, dept));
        view.groupView.setOnClickListener(new DeptGroupListener(this, dept));
    }

    /**
     * 通过ID判断当前person是否已经在选择列表当中
     */
    protected boolean isPersonSelected(String personID) {
        // A linear scan by uid; an empty or null id never counts as selected.
        if (!TextUtils.isEmpty(personID) && null != selectedPersons) {
            for (ContactPersonInfo item : selectedPersons) {
                if (personID.equals(item.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when every department is in selectedDepartments by id and every person in
     * groups plus extraPerson is in selectedPersons by uid. Example: two departments with one
     * selected gives false before any person is checked.
     */
    public boolean isAllSelected() {
        if (null != departments && !departments.isEmpty()) {
            boolean exsit = false;
            if (selectedDepartments != null && !selectedDepartments.isEmpty()) {
                for (ContactsDepartmentInfo item : departments) {
                    exsit = false;
                    for (ContactsDepartmentInfo did : selectedDepartments) {
                        if (("" + did.getId()).equals(item.getId())) {
                            exsit = true;
                            break;
                        }
                    }
                    if (!exsit) {
                        return false;
                    }
                }
            } else {
                // Departments exist but none are selected.
                return false;
            }
        }

        // flattenPersons gathers the persons of all groups and the extra person is added, so
        // header and grouped persons are judged together.
        List<ContactPersonInfo> allPersons = ContactGrouper.flattenPersons(groups);
        if (null != extraPerson) {
            allPersons.add(extraPerson);
        }
        if (!allPersons.isEmpty()) {
            boolean exsit_person = false;
            if (null != selectedPersons && !selectedPersons.isEmpty()) {
                for (ContactPersonInfo item : allPersons) {
                    exsit_person = false;
                    for (ContactPersonInfo pid : selectedPersons) {
                        if (pid.getUid().equals(item.getUid())) {
                            exsit_person = true;
                            break;
                        }
                    }
                    if (!exsit_person) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        // With no departments and no persons there is nothing left unselected, so the answer is
        // true.
        return true;
    }

    /**
     * Adds each department and person not yet selected, matched by id and uid, so repeated calls
     * add no duplicates. The selection lists are changed in place, which also changes any list
     * handed to setSelectedPersons or setSelectedDepartments.
     */
    public void selectAll() {
        boolean exsit = false;
        if (null != departments && !departments.isEmpty()) {
            for (ContactsDepartmentInfo item : departments) {
                exsit = false;
                for (ContactsDepartmentInfo did : selectedDepartments) {
                    if (("" + did.getId()).equals(item.getId())) {
                        exsit = true;
                        break;
                    }
                }
                if (!exsit) {
                    selectedDepartments.add(item);
                }
            }
        }
        List<ContactPersonInfo> allPersons = ContactGrouper.flattenPersons(groups);
        if (null != extraPerson) {
            allPersons.add(extraPerson);
        }
        if (!allPersons.isEmpty()) {
            boolean exsit_person = false;
            for (ContactPersonInfo item : allPersons) {
                exsit_person = false;
                for (ContactPersonInfo pid : selectedPersons) {
                    if (pid.getUid().equals(item.getUid())) {
                        exsit_person = true;
                        break;
                    }
                }
                if (!exsit_person) {
                    selectedPersons.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        if (null != departments && !departments.isEmpty()) {
            for (ContactsDepartmentInfo item : departments) {
                for (ContactsDepartmentInfo did : selectedDepartments) {
                    if (("" + did.getId()).equals(item.getId())) {
                        // Breaking right after remove is required, because continuing the for-each
                        // over the list just changed would throw ConcurrentModificationException;
                        // it also means one matching entry is removed per department.
                        selectedDepartments.remove(did);
                        break;
                    }
                }
            }
        }
        List<ContactPersonInfo> allPersons = ContactGrouper.flattenPersons(groups);
        if (null != extraPerson) {
            allPersons.add(extraPerson);
        }
        if (!allPersons.isEmpty()) {
            for (ContactPersonInfo item : allPersons) {
                for (ContactPersonInfo pid : selectedPersons) {
                    if (pid.getUid().equals(item.getUid())) {
                        // Same break rule as for departments: one matching person entry is
                        // removed, and iteration over the changed list stops.
                        selectedPersons.remove(pid);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Headers are rebuilt before the base notify, so the list reads the new headerCount when it
     * re-queries counts.
     */
    @Override
    public void notifyDataSetChanged() {
        updateHeaders();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setShowDelete(boolean yes) {
        this.showDelete = yes;
    }

    /**
     * Keeps the caller's list itself, not a copy, so selection changes made here show in it and
     * the reverse.
     */
    public void setSelectedPersons(ArrayList<ContactPersonInfo> persons) {
        this.selectedPersons = persons;
    }

    public void setSelectedDepartments(ArrayList<ContactsDepartmentInfo> departments) {
        this.selectedDepartments = departments;
    }

    public void setChangeListener(OnPersonListChangedListener listener) {
        this.changeListener = listener;
    }

    public void setActionListener(OnContactActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnPersonListChangedListener {
        void onPersonsChanged(List<ContactPersonInfo> persons);
    }

    /**
     * Receives row actions from the listener classes, for instance DeptActionListener calls
     * onDeptChecked and FocusToggleListener calls onFocusChanged.
     */
    public interface OnContactActionListener {
        void onDeptDelete(ContactsDepartmentInfo department);

        void onPersonDelete(ContactPersonInfo person);

        void onDeptChecked(ContactsDepartmentInfo department);

        void onDeptEdit(ContactsDepartmentInfo department);

        void onPersonChecked(ContactPersonInfo person);

        void onDeptSelected(ContactsDepartmentInfo department);

        void onPersonSelected(ContactPersonInfo person);

        void onDeptItemClicked(DeptItemView view);

        void onAttentionChanged(ContactPersonInfo person, boolean add);

        void onFocusChanged(ContactPersonInfo person, boolean add);
    }

}
