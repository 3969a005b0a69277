/*
 * Groups contacts into three lists, offers one merged view of them, and stamps each contact with a
 * code for the list it is in. Any of the three lists may be null, and both getAllUserList and
 * updateCata skip a null list instead of failing.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.bean;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CataPersons implements Serializable {
    private List<ContactPersonInfo> innerUsers;
    private List<ContactPersonInfo> ownerUsers;
    private List<ContactPersonInfo> otherUsers;

    public List<ContactPersonInfo> getInnerUsers() {
        return innerUsers;
    }

    public void setInnerUsers(List<ContactPersonInfo> innerUsers) {
        this.innerUsers = innerUsers;
    }

    public List<ContactPersonInfo> getOwnerUsers() {
        return ownerUsers;
    }

    public void setOwnerUsers(List<ContactPersonInfo> ownerUsers) {
        this.ownerUsers = ownerUsers;
    }

    public List<ContactPersonInfo> getOtherUsers() {
        return otherUsers;
    }

    public void setOtherUsers(List<ContactPersonInfo> otherUsers) {
        this.otherUsers = otherUsers;
    }

    /**
     * Builds a new list on each call, with inner users first, then owner users, then other users.
     * Duplicates across lists are kept, and when all three lists are null the result is an empty
     * list, not null.
     */
    public List<ContactPersonInfo> getAllUserList() {
        List<ContactPersonInfo> allUsers = new ArrayList<>();
        if (innerUsers != null) {
            allUsers.addAll(innerUsers);
        }
        if (ownerUsers != null) {
            allUsers.addAll(ownerUsers);
        }
        if (otherUsers != null) {
            allUsers.addAll(otherUsers);
        }
        return allUsers;
    }

    /**
     * Stamps inner users 1, owner users 2 and other users 4. A contact object held in two lists
     * keeps the code of the later loop; for example, one in both inner and other ends with 4.
     */
    public void updateCata(){
        if (innerUsers != null) {
                for (ContactPersonInfo p : innerUsers) {
                    p.setCata(1);
                }
        }
        if (ownerUsers != null) {
            for (ContactPersonInfo p : ownerUsers) {
                p.setCata(2);
            }
        }
        if (otherUsers != null) {
            for (ContactPersonInfo p : otherUsers) {
                p.setCata(4);
            }
        }
    }
}
