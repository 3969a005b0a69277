/*
 * Holds one group as Gson reads it: identifiers, a name, many int fields, three long fields, and
 * nested objects such as logo_img, groupAuth and announcement. Groups can nest, since list holds
 * further Group objects and parent refers to another Group. The Parcel constructor and
 * writeToParcel carry all thirty-nine fields in one fixed order, and compareTo orders groups by
 * sort.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Group implements Parcelable, Comparable<Group> {
    /**
     * Gson fills each field from the JSON key with the same spelling, including topic_Count and
     * createrId. These names must stay as they are for parsing to work.
     */
    private String id;
    private String bbsid;
    private String name;
    /**
     * Int and long fields default to 0 when the JSON omits them, so a 0 cannot be told apart from
     * a missing value.
     */
    private int mem_count;
    private GroupImage logo_img;
    /**
     * After a Parcel round trip this comes back as an ArrayList of strings.
     */
    private List<String> photoList;
    private int status_join;
    private int isFolder;
    private int sort;
    /**
     * Gson parses each element recursively into a Group with its own list, so the nesting depth
     * follows the JSON.
     */
    private List<Group> list;
    private String createrId;
    private String createRealName;
    private long createTime;
    private String logo;
    private String inviteCode;
    private int ctype;
    private GroupAuth groupAuth;
    /**
     * isCheck and check are separate fields with separate JSON keys, and setting one leaves the
     * other unchanged.
     */
    private int isCheck;
    private int check;
    private int isShow;
    private int topic_Count;
    private String ispublicName;
    private int showQrcode;
    private int memberVisible;
    private int showActivity;
    private int attention;
    private int lockAdd;
    /**
     * folderId, createTime and lastUpdateTime are longs, so they cross the Parcel as boxed Long
     * values.
     */
    private long folderId;
    private int source;
    private int groupUnReadMsgCount;
    private long lastUpdateTime;
    private int showGroupChat;
    private int showPic;
    private int deptId;
    private int top;
    /**
     * This field is written in full when the group is parcelled, so a rebuilt group gets its own
     * copy of the parent rather than a shared one.
     */
    private Group parent;
    private String groupChatId;
    private int hasRecs;
    private GroupAnnouncement announcement;

    public Group() {
    }


    /**
     * Every cast must match what writeValue boxed: Integer for int fields, Long for long fields,
     * and String, List or the nested Parcelable for the rest. One line out of order shifts every
     * later value.
     */
    @SuppressWarnings("unchecked")
    public Group(Parcel in) {
        // The loader lets readValue find GroupImage, GroupAuth, GroupAnnouncement and nested Group
        // classes while unmarshalling.
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        bbsid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        mem_count = (Integer) in.readValue(loader);
        logo_img = (GroupImage) in.readValue(loader);
        photoList = (List) in.readValue(loader);
        status_join = (Integer) in.readValue(loader);
        isFolder = (Integer) in.readValue(loader);
        sort = (Integer) in.readValue(loader);
        // The nested groups come back as a new ArrayList of new Group objects, each rebuilt by
        // this same constructor through CREATOR.
        list = (List) in.readValue(loader);
        createrId = (String) in.readValue(loader);
        createRealName = (String) in.readValue(loader);
        createTime = (Long) in.readValue(loader);
        logo = (String) in.readValue(loader);
        inviteCode = (String) in.readValue(loader);
        ctype = (Integer) in.readValue(loader);
        groupAuth = (GroupAuth) in.readValue(loader);
        isCheck = (Integer) in.readValue(loader);
        check = (Integer) in.readValue(loader);
        isShow = (Integer) in.readValue(loader);
        topic_Count = (Integer) in.readValue(loader);
        ispublicName = (String) in.readValue(loader);
        showQrcode = (Integer) in.readValue(loader);
        memberVisible = (Integer) in.readValue(loader);
        showActivity = (Integer) in.readValue(loader);
        attention = (Integer) in.readValue(loader);
        lockAdd = (Integer) in.readValue(loader);
        folderId = (Long) in.readValue(loader);
        source = (Integer) in.readValue(loader);
        groupUnReadMsgCount = (Integer) in.readValue(loader);
        lastUpdateTime = (Long) in.readValue(loader);
        showGroupChat = (Integer) in.readValue(loader);
        showPic = (Integer) in.readValue(loader);
        deptId = (Integer) in.readValue(loader);
        top = (Integer) in.readValue(loader);
        parent = (Group) in.readValue(loader);
        groupChatId = (String) in.readValue(loader);
        hasRecs = (Integer) in.readValue(loader);
        announcement = (GroupAnnouncement) in.readValue(loader);
    }

    /**
     * Android looks up this field by the name CREATOR. createFromParcel calls the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * 0 says the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout that the Parcel constructor reads back. list and parent
     * recurse into the nested groups' writeToParcel, so deeper nesting gives a larger parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(bbsid);
        dest.writeValue(name);
        dest.writeValue(mem_count);
        dest.writeValue(logo_img);
        dest.writeValue(photoList);
        dest.writeValue(status_join);
        dest.writeValue(isFolder);
        dest.writeValue(sort);
        dest.writeValue(list);
        dest.writeValue(createrId);
        dest.writeValue(createRealName);
        dest.writeValue(createTime);
        dest.writeValue(logo);
        dest.writeValue(inviteCode);
        dest.writeValue(ctype);
        dest.writeValue(groupAuth);
        dest.writeValue(isCheck);
        dest.writeValue(check);
        dest.writeValue(isShow);
        dest.writeValue(topic_Count);
        dest.writeValue(ispublicName);
        dest.writeValue(showQrcode);
        dest.writeValue(memberVisible);
        dest.writeValue(showActivity);
        dest.writeValue(attention);
        dest.writeValue(lockAdd);
        dest.writeValue(folderId);
        dest.writeValue(source);
        dest.writeValue(groupUnReadMsgCount);
        dest.writeValue(lastUpdateTime);
        dest.writeValue(showGroupChat);
        dest.writeValue(showPic);
        dest.writeValue(deptId);
        dest.writeValue(top);
        dest.writeValue(parent);
        dest.writeValue(groupChatId);
        dest.writeValue(hasRecs);
        dest.writeValue(announcement);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMem_count() {
        return mem_count;
    }

    public void setMem_count(int mem_count) {
        this.mem_count = mem_count;
    }

    public GroupImage getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(GroupImage logo_img) {
        this.logo_img = logo_img;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public int getStatus_join() {
        return status_join;
    }

    public void setStatus_join(int status_join) {
        this.status_join = status_join;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public int getSort() {
        return sort;
    }

    /** Lists of groups sort by the sort field, ascending. */
    @Override
    public int compareTo(Group other) {
        // Boxes sort and compares it with the other value, so sort values 3, 1, 2 come out as 1,
        // 2, 3. Equal sort values return 0, and Collections.sort, being stable, keeps such groups
        // in input order. A null argument throws NullPointerException when other.sort is read.
        return Integer.valueOf(sort).compareTo(other.sort);
    }

    /**
     * Changing sort does not reorder a list that is already sorted; the list must be sorted again.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the stored list itself, so changes made through it change this group. It is null
     * when the JSON had no list.
     */
    public List<Group> getList() {
        return list;
    }

    public void setList(List<Group> list) {
        this.list = list;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreateRealName() {
        return createRealName;
    }

    public void setCreateRealName(String createRealName) {
        this.createRealName = createRealName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getTopic_Count() {
        return topic_Count;
    }

    public void setTopic_Count(int topic_Count) {
        this.topic_Count = topic_Count;
    }

    public String getIspublicName() {
        return ispublicName;
    }

    public void setIspublicName(String ispublicName) {
        this.ispublicName = ispublicName;
    }

    public int getShowQrcode() {
        return showQrcode;
    }

    public void setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
    }

    public int getMemberVisible() {
        return memberVisible;
    }

    public void setMemberVisible(int memberVisible) {
        this.memberVisible = memberVisible;
    }

    public int getShowActivity() {
        return showActivity;
    }

    public void setShowActivity(int showActivity) {
        this.showActivity = showActivity;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getLockAdd() {
        return lockAdd;
    }

    public void setLockAdd(int lockAdd) {
        this.lockAdd = lockAdd;
    }

    /**
     * One of the three long fields; the other numeric fields here are int.
     */
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getGroupUnReadMsgCount() {
        return groupUnReadMsgCount;
    }

    public void setGroupUnReadMsgCount(int groupUnReadMsgCount) {
        this.groupUnReadMsgCount = groupUnReadMsgCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getShowGroupChat() {
        return showGroupChat;
    }

    public void setShowGroupChat(int showGroupChat) {
        this.showGroupChat = showGroupChat;
    }

    public int getShowPic() {
        return showPic;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * May be null. Gson fills it only when the JSON nests a parent object under that key.
     */
    public Group getParent() {
        return parent;
    }

    /**
     * Only stores the reference; nothing here adds this group to the parent's list.
     */
    public void setParent(Group parent) {
        this.parent = parent;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public int getHasRecs() {
        return hasRecs;
    }

    public void setHasRecs(int hasRecs) {
        this.hasRecs = hasRecs;
    }

    /** The group's announcement; null while it has none. */
    public GroupAnnouncement getAnnouncement() {
        return announcement;
    }

    /**
     * Accepts null, which getAnnouncement then returns.
     */
    public void setAnnouncement(GroupAnnouncement announcement) {
        this.announcement = announcement;
    }
}
