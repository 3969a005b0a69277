/*
 * Holds one department record as plain fields and passes it between Android components through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances from that stream. Equality and hashing look only at id, so list
 * and set lookups treat two records with the same id as one, whatever their other fields hold.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;


/**
 * One department of the contact book (or a custom friend group built by a user, custom 1). The
 * field names are the JSON keys of the department services; level counts from 1 at the top.
 */
public class ContactsDepartmentInfo implements Parcelable {

    /**
     * Android looks up a public static field with this exact name when it unparcels, for example
     * through readTypedList, so its name and type must stay as they are.
     */
    public static final Parcelable.Creator<ContactsDepartmentInfo> CREATOR = new ContactsDepartmentInfoCreator();

    private String id;
    private String name;
    private String pid;
    private String uid;
    private String puid;
    private String showDesc;
    private int level;
    private int custom;
    private int creatorid;
    private int usercount;
    private int topsign;
    private int type;
    private boolean canDel;
    private UserFlowerData userFlowerData;

    public ContactsDepartmentInfo() {
    }

    /**
     * The reads must match writeToParcel one for one. A field added, dropped or moved on only one
     * side shifts every later value, and the record reads back wrong or fails.
     */
    protected ContactsDepartmentInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        pid = in.readString();
        uid = in.readString();
        puid = in.readString();
        showDesc = in.readString();
        level = in.readInt();
        custom = in.readInt();
        creatorid = in.readInt();
        usercount = in.readInt();
        topsign = in.readInt();
        type = in.readInt();
        // The boolean travels as an int: 1 reads as true, and any other value reads as false.
        canDel = in.readInt() == 1;
        // The UserFlowerData class loader lets the nested object's class be found. A null written
        // on the other side reads back as null.
        userFlowerData = in.readParcelable(UserFlowerData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pid);
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(showDesc);
        dest.writeInt(level);
        dest.writeInt(custom);
        dest.writeInt(creatorid);
        dest.writeInt(usercount);
        dest.writeInt(topsign);
        dest.writeInt(type);
        dest.writeInt(canDel ? 1 : 0);
        // The caller's flags are passed through so the nested object is written under the same
        // write rules.
        dest.writeParcelable(userFlowerData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactsDepartmentInfo)) {
            return false;
        }
        String otherId = ((ContactsDepartmentInfo) o).id;
        return id != null && id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, so equal ids give equal hashes. All null-id records hash to
        // 0 but stay unequal to each other.
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(int creatorid) {
        this.creatorid = creatorid;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public UserFlowerData getUserFlowerData() {
        return userFlowerData;
    }

    public void setUserFlowerData(UserFlowerData userFlowerData) {
        this.userFlowerData = userFlowerData;
    }
}
