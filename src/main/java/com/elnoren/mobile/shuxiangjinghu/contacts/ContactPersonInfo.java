/*
 * Carries one contact's fields between the JSON parser, Parcels and the screens. Its helpers
 * derive a display name, a head letter and a sort order, and convert from a praise user or to a
 * UserInfo. Persons match by uid, or by puid when neither side has a uid, and hashCode follows the
 * same rule, so sets and list lookups match on these ids alone. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;


/**
 * One contact person: a member of a department, a friend, a follower or a chat/group member. The
 * field names are the JSON keys of the contact services. cata tells where it came from (inner 1,
 * owner 2, other 4), showType how its row is labelled.
 */
public class ContactPersonInfo implements Parcelable, Comparable<ContactPersonInfo> {

    public static final Parcelable.Creator<ContactPersonInfo> CREATOR = new ContactPersonInfoCreator();

    private String id;
    private String uid;
    private String puid;
    private String name;
    private String nick;
    private String pic;
    private String phone;
    private String email;
    private String schoolname;
    private String fullpinyin;
    private String simplepinyin;
    private String dept;
    private String dxfid;
    private String fid;
    private String showDesc;
    private String rights;
    private int type;
    private int status;
    private int cata;
    private int showType;
    /**
     * The group id that ContactManager2 compares with PersonGroup ids; moveLocally rewrites it,
     * and it is 0 until set.
     */
    private int gid;
    private int topsign;
    private int usercount;
    private int creatorid;
    private int memberType;
    private int manager;
    private int resCount;
    private long insertTime;
    private long attentionTime;
    private long readerTime;
    private long expireTime;
    private boolean canDel;
    private UserFlowerData userFlowerData;

    public ContactPersonInfo() {
    }

    /**
     * Must read the same fields, types and order as writeToParcel. A new field has to go in the
     * same place in both methods, or every later field reads shifted data.
     */
    protected ContactPersonInfo(Parcel in) {
        id = in.readString();
        uid = in.readString();
        puid = in.readString();
        name = in.readString();
        nick = in.readString();
        pic = in.readString();
        phone = in.readString();
        email = in.readString();
        schoolname = in.readString();
        fullpinyin = in.readString();
        simplepinyin = in.readString();
        dept = in.readString();
        dxfid = in.readString();
        fid = in.readString();
        showDesc = in.readString();
        rights = in.readString();
        type = in.readInt();
        status = in.readInt();
        cata = in.readInt();
        showType = in.readInt();
        gid = in.readInt();
        topsign = in.readInt();
        usercount = in.readInt();
        creatorid = in.readInt();
        memberType = in.readInt();
        manager = in.readInt();
        resCount = in.readInt();
        insertTime = in.readLong();
        attentionTime = in.readLong();
        readerTime = in.readLong();
        expireTime = in.readLong();
        // Read back as an int, since writeToParcel stores the boolean as 1 or 0.
        canDel = in.readInt() == 1;
        // Needs the class loader of UserFlowerData to recreate it; a null written by
        // writeParcelable reads back as null.
        userFlowerData = in.readParcelable(UserFlowerData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(puid);
        dest.writeString(name);
        dest.writeString(nick);
        dest.writeString(pic);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(schoolname);
        dest.writeString(fullpinyin);
        dest.writeString(simplepinyin);
        dest.writeString(dept);
        dest.writeString(dxfid);
        dest.writeString(fid);
        dest.writeString(showDesc);
        dest.writeString(rights);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(cata);
        dest.writeInt(showType);
        dest.writeInt(gid);
        dest.writeInt(topsign);
        dest.writeInt(usercount);
        dest.writeInt(creatorid);
        dest.writeInt(memberType);
        dest.writeInt(manager);
        dest.writeInt(resCount);
        dest.writeLong(insertTime);
        dest.writeLong(attentionTime);
        dest.writeLong(readerTime);
        dest.writeLong(expireTime);
        dest.writeInt(canDel ? 1 : 0);
        dest.writeParcelable(userFlowerData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A person built from one who praised a note. */
    public static ContactPersonInfo fromPraiseUser(PraiseUser user) {
        ContactPersonInfo info = new ContactPersonInfo();
        // The praise user's uid is turned into text, so equals and ContactManager2 lookups compare
        // it as a string.
        info.setUid(String.valueOf(user.getUid()));
        info.setName(user.getUname());
        info.setPic(user.getUphoto());
        info.setSchoolname(user.getSchoolName());
        info.setInsertTime(user.getInsertTime());
        return info;
    }

    /** The user that this person stands for, for the pages that show a user. */
    public UserInfo toUserInfo() {
        UserInfo user = new UserInfo();
        // The one name field fills both the name and the real name of the user.
        user.setId(uid);
        user.setPuid(puid);
        user.setName(name);
        user.setRealName(name);
        user.setNickName(nick);
        user.setAvatarUrl(pic);
        user.setPhone(phone);
        user.setEmail(email);
        user.setDepartment(dept);
        user.setDxfid(dxfid);
        return user;
    }

    /** The name to show: the nick when there is one, else the name. */
    public String getShowName() {
        // An empty nick counts as none. The name is returned even when it is null.
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return name;
    }

    /** The upper-case first letter of the full pinyin, or "#" when it does not start with a letter. */
    public String getHeadPinyin() {
        // Prefers the full pinyin and falls back to the simple one. For example, "zhangsan" gives
        // "Z", "1abc" gives "#", and both empty give "#".
        String pinyin = !TextUtils.isEmpty(fullpinyin) ? fullpinyin : simplepinyin;
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }

    /** Orders by full pinyin, "#" last, then by name. */
    @Override
    public int compareTo(ContactPersonInfo another) {
        // Compares in three steps: the head letter, with "#" after A to Z; then the full pinyin,
        // ignoring case; then the name. For example, "li" against "Liu" share the head L, and "li"
        // sorts before "liu", so the result is negative. A null pinyin or name compares as empty.
        String h1 = getHeadPinyin();
        String h2 = another.getHeadPinyin();
        if (!h1.equals(h2)) {
            if ("#".equals(h1)) {
                return 1;
            }
            if ("#".equals(h2)) {
                return -1;
            }
            return h1.compareTo(h2);
        }
        String p1 = fullpinyin == null ? "" : fullpinyin.toLowerCase();
        String p2 = another.fullpinyin == null ? "" : another.fullpinyin.toLowerCase();
        int result = p1.compareTo(p2);
        if (result != 0) {
            return result;
        }
        String n1 = name == null ? "" : name;
        String n2 = another.name == null ? "" : another.name;
        return n1.compareTo(n2);
    }

    /** Two persons are the same when their uids are, or (without uids) their puids. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactPersonInfo)) {
            return false;
        }
        ContactPersonInfo other = (ContactPersonInfo) o;
        // If either side has a uid, both must hold the same uid. Only when both lack a uid do the
        // puids decide, and persons with neither are equal only to themselves.
        if (!TextUtils.isEmpty(uid) || !TextUtils.isEmpty(other.uid)) {
            return uid != null && uid.equals(other.uid);
        }
        return puid != null && puid.equals(other.puid);
    }

    @Override
    public int hashCode() {
        // Uses uid when it is non-empty, else puid, matching equals so that equal persons hash
        // alike. A person with neither hashes to 0.
        if (!TextUtils.isEmpty(uid)) {
            return uid.hashCode();
        }
        return puid == null ? 0 : puid.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getFullpinyin() {
        return fullpinyin;
    }

    public void setFullpinyin(String fullpinyin) {
        this.fullpinyin = fullpinyin;
    }

    public String getSimplepinyin() {
        return simplepinyin;
    }

    public void setSimplepinyin(String simplepinyin) {
        this.simplepinyin = simplepinyin;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCata() {
        return cata;
    }

    public void setCata(int cata) {
        this.cata = cata;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public int getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(int creatorid) {
        this.creatorid = creatorid;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public long getReaderTime() {
        return readerTime;
    }

    public void setReaderTime(long readerTime) {
        this.readerTime = readerTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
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
