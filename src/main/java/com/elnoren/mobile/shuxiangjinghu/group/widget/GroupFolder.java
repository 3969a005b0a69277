/*
 * Holds one folder entry of a group list with its id, name, sort key, unread message count and
 * list of groups. It is written to a Parcel field by field with writeValue and rebuilt by the
 * Parcel constructor, which must read the same six values in the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupFolder implements Parcelable {
    private long id;
    private int isFolder;
    private String name;
    private int sort;
    private int unReadMsgCount;
    private List<Group> list;

    /**
     * Leaves every field at zero or null for whoever sets them afterwards, such as Gson.
     */
    public GroupFolder() {
    }


    /**
     * unReadMsgCount is not taken here and starts at 0.
     */
    public GroupFolder(long id, int isFolder, String name, int sort, List<Group> list) {
        this.id = id;
        this.isFolder = isFolder;
        this.name = name;
        this.sort = sort;
        this.list = list;
    }


    @SuppressWarnings("unchecked")
    public GroupFolder(Parcel in) {
        // The class loader is passed so readValue can resolve the app's own classes among the
        // values.
        ClassLoader loader = getClass().getClassLoader();
        // Each boxed value is cast back and unboxed in the order writeToParcel wrote it; for
        // example the third value read is the name.
        id = (Long) in.readValue(loader);
        isFolder = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        sort = (Integer) in.readValue(loader);
        unReadMsgCount = (Integer) in.readValue(loader);
        list = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupFolder> CREATOR = new GroupFolderCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: a new field has to go in at the
        // same place in both.
        dest.writeValue(id);
        dest.writeValue(isFolder);
        dest.writeValue(name);
        dest.writeValue(sort);
        dest.writeValue(unReadMsgCount);
        dest.writeValue(list);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }
}
