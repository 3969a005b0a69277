package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * What a selection page hands on: the chosen persons, departments, groups, classes and chat groups. A
 * person's type tells where it was picked (2 a typed phone, 3 a typed email, 11 a person-search
 * pick, ...); getPersonList(type...) reads the persons of some types. updateData gathers the
 * persons into list_person_all.
 */
public class SelPersonInfo implements Parcelable {

    public static final Parcelable.Creator<SelPersonInfo> CREATOR = new Parcelable.Creator<SelPersonInfo>() {
        @Override
        public SelPersonInfo createFromParcel(Parcel source) {
            return new SelPersonInfo(source);
        }

        @Override
        public SelPersonInfo[] newArray(int size) {
            return new SelPersonInfo[size];
        }
    };

    public ArrayList<ContactPersonInfo> list_person = new ArrayList<ContactPersonInfo>();
    public ArrayList<ContactsDepartmentInfo> list_dept = new ArrayList<ContactsDepartmentInfo>();
    public ArrayList<Group> list_group = new ArrayList<Group>();
    public ArrayList<Clazz> list_clazz = new ArrayList<Clazz>();
    public ArrayList<AttChatGroup> list_chat_group = new ArrayList<AttChatGroup>();
    /** Ids of the departments of list_dept that were chosen with the flag true (see setDepartmentInfoList). */
    private HashSet<String> flaggedDeptIds = new HashSet<String>();
    private ArrayList<ContactPersonInfo> list_person_all = new ArrayList<ContactPersonInfo>();

    public SelPersonInfo() {
    }

    protected SelPersonInfo(Parcel in) {
        in.readTypedList(list_person, ContactPersonInfo.CREATOR);
        in.readTypedList(list_dept, ContactsDepartmentInfo.CREATOR);
        in.readTypedList(list_group, Group.CREATOR);
        in.readTypedList(list_clazz, Clazz.CREATOR);
        in.readTypedList(list_chat_group, AttChatGroup.CREATOR);
        ArrayList<String> flagged = new ArrayList<String>();
        in.readStringList(flagged);
        flaggedDeptIds.addAll(flagged);
        updateData(false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list_person);
        dest.writeTypedList(list_dept);
        dest.writeTypedList(list_group);
        dest.writeTypedList(list_clazz);
        dest.writeTypedList(list_chat_group);
        dest.writeStringList(new ArrayList<String>(flaggedDeptIds));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Sets list_person to the given persons (the selection of a list page). */
    public void setStaticPersonData(List<ContactPersonInfo> persons) {
        list_person.clear();
        if (persons != null) {
            list_person.addAll(persons);
        }
        updateData(true);
    }

    /** A new list of the chosen persons whose type is one of types. */
    public ArrayList<ContactPersonInfo> getPersonList(int... types) {
        ArrayList<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>();
        for (ContactPersonInfo person : list_person) {
            for (int type : types) {
                if (person.getType() == type) {
                    list.add(person);
                    break;
                }
            }
        }
        return list;
    }

    /** Replaces the chosen persons of the type with the given ones (which take that type). */
    public void setPersonList(List<ContactPersonInfo> persons, int type) {
        Iterator<ContactPersonInfo> it = list_person.iterator();
        while (it.hasNext()) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
        addPersonList(persons, type);
    }

    /** Adds persons under the type, skipping those already chosen. */
    public void addPersonList(List<ContactPersonInfo> persons, int type) {
        if (persons == null) {
            return;
        }
        for (ContactPersonInfo person : persons) {
            person.setType(type);
            addItem(person);
        }
    }

    /** Adds persons, skipping those already chosen. */
    public void addPersonList(List<ContactPersonInfo> persons) {
        if (persons == null) {
            return;
        }
        for (ContactPersonInfo person : persons) {
            addItem(person);
        }
    }

    /** Adds one person, once. */
    public void addItem(ContactPersonInfo person) {
        if (person != null && !list_person.contains(person)) {
            list_person.add(person);
        }
    }

    /** Adds one group, once. */
    public void addItem(Group group) {
        if (group != null && !list_group.contains(group)) {
            list_group.add(group);
        }
    }

    /** Adds one department, once (chosen with the flag false). */
    public void addItem(ContactsDepartmentInfo dept) {
        if (dept != null && !list_dept.contains(dept)) {
            list_dept.add(dept);
        }
    }

    /** Adds one class, once. */
    public void addItem(Clazz clazz) {
        if (clazz != null && !list_clazz.contains(clazz)) {
            list_clazz.add(clazz);
        }
    }

    /** Adds one chat group, once (by group id). */
    public void addItem(AttChatGroup chatGroup) {
        if (chatGroup == null) {
            return;
        }
        for (AttChatGroup chosen : list_chat_group) {
            if (chosen.getGroupId() != null && chosen.getGroupId().equals(chatGroup.getGroupId())) {
                return;
            }
        }
        list_chat_group.add(chatGroup);
    }

    /** Takes a chosen person, department, group, class or chat group out. */
    public void removeItem(Object item) {
        if (item instanceof ContactsDepartmentInfo && list_dept.contains(item)) {
            flaggedDeptIds.remove(((ContactsDepartmentInfo) item).getId());
        }
        if (!list_person.remove(item) && !list_dept.remove(item) && !list_group.remove(item)
                && !list_clazz.remove(item)) {
            list_chat_group.remove(item);
        }
    }

    /** Takes out every chosen person with the uid (a person can be chosen under several types). */
    public void removeAllPersonByUid(String uid) {
        Iterator<ContactPersonInfo> it = list_person.iterator();
        while (it.hasNext()) {
            ContactPersonInfo person = it.next();
            if (uid == null ? person.getUid() == null : uid.equals(person.getUid())) {
                it.remove();
            }
        }
        updateData(true);
    }

    /** A new list of the chosen departments that were set with the flag. */
    public ArrayList<ContactsDepartmentInfo> getDepartmentList(boolean flag) {
        ArrayList<ContactsDepartmentInfo> list = new ArrayList<ContactsDepartmentInfo>();
        for (ContactsDepartmentInfo dept : list_dept) {
            if (flaggedDeptIds.contains(dept.getId()) == flag) {
                list.add(dept);
            }
        }
        return list;
    }

    /** Replaces the chosen departments of the flag with the given ones. */
    public void setDepartmentInfoList(ArrayList<ContactsDepartmentInfo> depts, boolean flag) {
        for (ContactsDepartmentInfo old : getDepartmentList(flag)) {
            list_dept.remove(old);
            flaggedDeptIds.remove(old.getId());
        }
        if (depts == null) {
            return;
        }
        for (ContactsDepartmentInfo dept : depts) {
            if (list_dept.contains(dept)) {
                continue;
            }
            list_dept.add(dept);
            if (flag) {
                flaggedDeptIds.add(dept.getId());
            } else {
                flaggedDeptIds.remove(dept.getId());
            }
        }
    }

    /** Gathers the chosen persons into list_person_all; with unique, each person once. */
    public void updateData(boolean unique) {
        list_person_all.clear();
        if (unique) {
            list_person_all.addAll(new LinkedHashSet<ContactPersonInfo>(list_person));
        } else {
            list_person_all.addAll(list_person);
        }
    }

    public ArrayList<ContactPersonInfo> getList_person_all() {
        return list_person_all;
    }

    /** How many persons, departments, groups and classes are chosen. */
    public int getSize() {
        updateData(true);
        return list_person_all.size() + list_dept.size() + list_group.size() + list_clazz.size()
                + list_chat_group.size();
    }

    public void clear() {
        list_person.clear();
        list_dept.clear();
        list_group.clear();
        list_clazz.clear();
        list_chat_group.clear();
        flaggedDeptIds.clear();
        list_person_all.clear();
    }
}
