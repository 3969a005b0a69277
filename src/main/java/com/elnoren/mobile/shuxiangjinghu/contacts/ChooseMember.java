/*
 * Wraps one pick of a member chooser (a person, department or group) with memberType telling which
 * field to read. Each one-argument constructor and each setter stores its object and sets
 * memberType to the matching ordinal, so the last setter called wins; the other fields are not
 * cleared.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import com.elnoren.mobile.shuxiangjinghu.group.Group;


/**
 * One chosen member: a person, a department or a group. memberType holds the ordinal of its
 * MEMBER_TYPE.
 */
public class ChooseMember {

    public enum MEMBER_TYPE {
        PERSONAL, DEPARTMENT, GROUP
    }

    /**
     * Ordinal of MEMBER_TYPE: 0 person, 1 department, 2 group; also 0 after the empty constructor,
     * whose fields all stay null.
     */
    private int memberType;
    private ContactPersonInfo personal;
    private ContactsDepartmentInfo department;
    private Group group;

    public ChooseMember() {
    }

    public ChooseMember(ContactPersonInfo personal) {
        this.memberType = MEMBER_TYPE.PERSONAL.ordinal();
        this.personal = personal;
    }

    public ChooseMember(ContactsDepartmentInfo department) {
        this.memberType = MEMBER_TYPE.DEPARTMENT.ordinal();
        this.department = department;
    }

    public ChooseMember(Group group) {
        this.memberType = MEMBER_TYPE.GROUP.ordinal();
        this.group = group;
    }

    public int getMemberType() {
        return memberType;
    }

    /**
     * Sets the type alone without touching the stored objects.
     */
    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public ContactPersonInfo getPersonal() {
        return personal;
    }

    public void setPersonal(ContactPersonInfo personal) {
        this.personal = personal;
        this.memberType = MEMBER_TYPE.PERSONAL.ordinal();
    }

    public ContactsDepartmentInfo getDepartment() {
        return department;
    }

    public void setDepartment(ContactsDepartmentInfo department) {
        this.department = department;
        this.memberType = MEMBER_TYPE.DEPARTMENT.ordinal();
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
        this.memberType = MEMBER_TYPE.GROUP.ordinal();
    }
}
