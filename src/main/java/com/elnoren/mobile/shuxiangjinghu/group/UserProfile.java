/*
 * Holds a user's profile as string ids, names, contact and school details, int fields next to
 * several of them, invite code strings, a long expireTime and a reply count. It can travel either
 * as an Android Parcelable or through Java serialization. The Parcelable path writes each field
 * with writeValue in declaration order and reads them back in that order in the Parcel constructor
 * via CREATOR. The Serializable path uses default serialization of the same fields, because the
 * class defines no custom read or write methods.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class UserProfile implements Parcelable, java.io.Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from computing one from the class shape.
     * Adding or removing fields therefore does not by itself reject streams written earlier;
     * fields missing from a stream read back as 0 or null.
     */
    private static final long serialVersionUID = 1L;

    private String uid;
    private String puid;
    private String fid;
    private String name;
    private String nick;
    private int sex;
    private String pic;
    private String phone;
    private int hiddenPhone;
    private String email;
    private int hiddenEmail;
    private String schoolname;
    private String dept;
    private int sign_rname;
    private int sign_ban;
    private int isShield;
    private int rights;
    private String inviteCode;
    private String inviteCodeUrl;
    private int showQrcode;
    /**
     * expireTime is the only long field. writeValue boxes it as a Long, so the constructor must
     * cast it to Long, not Integer.
     */
    private long expireTime;
    private int myReplyCount;

    public UserProfile() {
    }


    @SuppressWarnings("unchecked")
    public UserProfile(Parcel in) {
        // Every field is a String or a boxed number, so readValue rebuilds each one from its type
        // tag without looking up a class through this loader.
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        fid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        nick = (String) in.readValue(loader);
        // Strings and Integers are mixed in this class, so a read out of step usually throws
        // ClassCastException. Neighbouring ints read in swapped order, such as sign_rname and
        // sign_ban or sign_ban and isShield, would instead exchange their values silently.
        sex = (Integer) in.readValue(loader);
        pic = (String) in.readValue(loader);
        phone = (String) in.readValue(loader);
        hiddenPhone = (Integer) in.readValue(loader);
        email = (String) in.readValue(loader);
        hiddenEmail = (Integer) in.readValue(loader);
        schoolname = (String) in.readValue(loader);
        dept = (String) in.readValue(loader);
        sign_rname = (Integer) in.readValue(loader);
        sign_ban = (Integer) in.readValue(loader);
        isShield = (Integer) in.readValue(loader);
        rights = (Integer) in.readValue(loader);
        inviteCode = (String) in.readValue(loader);
        inviteCodeUrl = (String) in.readValue(loader);
        showQrcode = (Integer) in.readValue(loader);
        // This reads the Long written for expireTime; a value of 5000 written as Long reads back
        // as 5000, whereas an Integer cast here would throw.
        expireTime = (Long) in.readValue(loader);
        myReplyCount = (Integer) in.readValue(loader);
    }

    /**
     * readValue finds this field by name to rebuild a UserProfile, for example when one is nested
     * as the sender of a CommentValudateBean.
     */
    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format for UserProfile, and it is also used when a UserProfile
        // is nested inside another parcel. A new field must go at the same position here and in
        // the Parcel constructor.
        dest.writeValue(uid);
        dest.writeValue(puid);
        dest.writeValue(fid);
        dest.writeValue(name);
        dest.writeValue(nick);
        dest.writeValue(sex);
        dest.writeValue(pic);
        dest.writeValue(phone);
        dest.writeValue(hiddenPhone);
        dest.writeValue(email);
        dest.writeValue(hiddenEmail);
        dest.writeValue(schoolname);
        dest.writeValue(dept);
        dest.writeValue(sign_rname);
        dest.writeValue(sign_ban);
        dest.writeValue(isShield);
        dest.writeValue(rights);
        dest.writeValue(inviteCode);
        dest.writeValue(inviteCodeUrl);
        dest.writeValue(showQrcode);
        dest.writeValue(expireTime);
        dest.writeValue(myReplyCount);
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public int getHiddenPhone() {
        return hiddenPhone;
    }

    public void setHiddenPhone(int hiddenPhone) {
        this.hiddenPhone = hiddenPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getHiddenEmail() {
        return hiddenEmail;
    }

    public void setHiddenEmail(int hiddenEmail) {
        this.hiddenEmail = hiddenEmail;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public int getSign_rname() {
        return sign_rname;
    }

    public void setSign_rname(int sign_rname) {
        this.sign_rname = sign_rname;
    }

    public int getSign_ban() {
        return sign_ban;
    }

    public void setSign_ban(int sign_ban) {
        this.sign_ban = sign_ban;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCodeUrl() {
        return inviteCodeUrl;
    }

    public void setInviteCodeUrl(String inviteCodeUrl) {
        this.inviteCodeUrl = inviteCodeUrl;
    }

    public int getShowQrcode() {
        return showQrcode;
    }

    public void setShowQrcode(int showQrcode) {
        this.showQrcode = showQrcode;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getMyReplyCount() {
        return myReplyCount;
    }

    public void setMyReplyCount(int myReplyCount) {
        this.myReplyCount = myReplyCount;
    }
}
