/*
 * Holds one response page of a group's topic listing: folders, topics, user permissions, praise
 * info, an update time and paging counters. It can travel through an Android Parcel; every field
 * except circle is written and read back in one fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.GroupPraise;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;

import java.util.List;

public class TopicList implements Parcelable {

    private List<TopicFolder> folder_list;
    private List<Topic> list;
    private UserAuth userAuth;
    private GroupPraise circle;

    private long update_time;

    private int allCount;
    private int pageCount;
    private int page;
    private int pageSize;

    public TopicList() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding a field means
     * adding it at the same point in both methods.
     */
    protected TopicList(Parcel in) {
        folder_list = in.createTypedArrayList(TopicFolder.CREATOR);
        list = in.createTypedArrayList(Topic.CREATOR);
        // UserAuth's own class loader is passed so the nested Parcelable can be found when
        // unparceling.
        userAuth = in.readParcelable(UserAuth.class.getClassLoader());
        update_time = in.readLong();
        allCount = in.readInt();
        pageCount = in.readInt();
        page = in.readInt();
        pageSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so null lists survive the round trip.
        dest.writeTypedList(folder_list);
        dest.writeTypedList(list);
        dest.writeParcelable(userAuth, flags);
        dest.writeLong(update_time);
        dest.writeInt(allCount);
        dest.writeInt(pageCount);
        dest.writeInt(page);
        dest.writeInt(pageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<TopicList> CREATOR = new TopicListCreator();

    public GroupPraise getCircle() {
        return circle;
    }

    public void setCircle(GroupPraise circle) {
        this.circle = circle;
    }

    public List<TopicFolder> getFolder_list() {
        return folder_list;
    }

    public void setFolder_list(List<TopicFolder> folder_list) {
        this.folder_list = folder_list;
    }

    public List<Topic> getList() {
        return list;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
