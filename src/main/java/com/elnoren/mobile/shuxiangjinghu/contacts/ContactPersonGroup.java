/*
 * A section is created with its letter, filled through addPersonInfo, then ordered by
 * sortPersonInfo using ContactPersonInfo's ordering. The parcel holds the letter followed by the
 * typed person list, and the Parcel constructor reads them back in that order.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The persons whose names start with one pinyin letter: one section of the letter-indexed list.
 * Sections sort by letter, "#" last.
 */
public class ContactPersonGroup implements Parcelable, Comparable<ContactPersonGroup> {

    public static final Parcelable.Creator<ContactPersonGroup> CREATOR = new ContactPersonGroupCreator();

    private String headPinyin;
    private List<ContactPersonInfo> personList = new ArrayList<ContactPersonInfo>();

    public ContactPersonGroup() {
    }

    public ContactPersonGroup(String headPinyin) {
        this.headPinyin = headPinyin;
    }

    protected ContactPersonGroup(Parcel in) {
        headPinyin = in.readString();
        // personList is already an empty list from its field initializer, so readTypedList has a
        // list to fill.
        in.readTypedList(personList, ContactPersonInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headPinyin);
        dest.writeTypedList(personList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void addPersonInfo(ContactPersonInfo person) {
        personList.add(person);
    }

    public void sortPersonInfo() {
        Collections.sort(personList);
    }

    @Override
    public int compareTo(ContactPersonGroup another) {
        // A null head counts as "#". Equal heads return 0 before the "#" checks, so two "#"
        // sections tie. "B" against "#" gives -1.
        String h1 = headPinyin == null ? "#" : headPinyin;
        String h2 = another.headPinyin == null ? "#" : another.headPinyin;
        if (h1.equals(h2)) {
            return 0;
        }
        if ("#".equals(h1)) {
            return 1;
        }
        if ("#".equals(h2)) {
            return -1;
        }
        return h1.compareTo(h2);
    }

    public String getHeadPinyin() {
        return headPinyin;
    }

    public void setHeadPinyin(String headPinyin) {
        this.headPinyin = headPinyin;
    }

    public List<ContactPersonInfo> getPersonList() {
        // Returns the live list, so changes through it change this section.
        return personList;
    }

    public void setPersonList(List<ContactPersonInfo> personList) {
        // null becomes an empty list, so addPersonInfo and writeToParcel always have a list to
        // work on.
        this.personList = personList == null ? new ArrayList<ContactPersonInfo>() : personList;
    }
}
