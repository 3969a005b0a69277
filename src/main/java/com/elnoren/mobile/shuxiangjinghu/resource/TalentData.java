/*
 * Holds a person record of 22 fields with getters and setters and passes it between Android
 * components as a Parcelable, with writeToParcel and the Parcel constructor moving the fields in
 * one fixed order and CREATOR set to a TalentDataCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class TalentData implements Parcelable {

    /**
     * Strings stay null and ints 0 until a setter or the Parcel constructor sets them;
     * Parcel.writeString accepts null and readString returns it, so null strings survive a round
     * trip.
     */
    private String dept;
    private String dxfid;
    private String email;
    /**
     * fid is an int while dxfid and ppfid are strings, so each must keep its writeInt or
     * writeString call in matching places on both sides.
     */
    private int fid;
    private String fullpinying;
    private int industry;
    private String name;
    private String nick;
    private String norder;
    private String phone;
    private String pic;
    private String ppfid;
    private int praiseCnt;
    /**
     * praised is declared here but goes last in the parcel, after uname; parcel order follows
     * writeToParcel, not this field order.
     */
    private int praised;
    private String puid;
    private String schoolname;
    private int sex;
    private String simplepinying;
    /**
     * status, sex and industry are ints with no range checked here.
     */
    private int status;
    private int subCnt;
    private String tid;
    private String uname;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFullpinying() {
        return fullpinying;
    }

    public void setFullpinying(String fullpinying) {
        this.fullpinying = fullpinying;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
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

    public String getNorder() {
        return norder;
    }

    public void setNorder(String norder) {
        this.norder = norder;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPpfid() {
        return ppfid;
    }

    public void setPpfid(String ppfid) {
        this.ppfid = ppfid;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSimplepinying() {
        return simplepinying;
    }

    public void setSimplepinying(String simplepinying) {
        this.simplepinying = simplepinying;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubCnt() {
        return subCnt;
    }

    public void setSubCnt(int subCnt) {
        this.subCnt = subCnt;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * The praised accessors sit after the others, in line with praised's last place in the parcel.
     */
    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    /**
     * The parcel holds no file descriptors, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 22 values in a fixed order, 15 strings and 7 ints, ending with uname and praised;
     * flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dept);
        dest.writeString(this.dxfid);
        dest.writeString(this.email);
        dest.writeInt(this.fid);
        dest.writeString(this.fullpinying);
        dest.writeInt(this.industry);
        dest.writeString(this.name);
        dest.writeString(this.nick);
        dest.writeString(this.norder);
        dest.writeString(this.phone);
        dest.writeString(this.pic);
        dest.writeString(this.ppfid);
        dest.writeInt(this.praiseCnt);
        dest.writeString(this.puid);
        dest.writeString(this.schoolname);
        dest.writeInt(this.sex);
        dest.writeString(this.simplepinying);
        dest.writeInt(this.status);
        dest.writeInt(this.subCnt);
        dest.writeString(this.tid);
        dest.writeString(this.uname);
        dest.writeInt(this.praised);
    }

    /**
     * No-argument constructor for building an instance through the setters.
     */
    public TalentData() {
    }

    /**
     * Reads back in writeToParcel's order; an insert, removal or type change on one side must be
     * matched on the other, or later values shift into the wrong fields, e.g. fid read with
     * readString.
     */
    protected TalentData(Parcel in) {
        this.dept = in.readString();
        this.dxfid = in.readString();
        this.email = in.readString();
        this.fid = in.readInt();
        this.fullpinying = in.readString();
        this.industry = in.readInt();
        this.name = in.readString();
        this.nick = in.readString();
        this.norder = in.readString();
        this.phone = in.readString();
        this.pic = in.readString();
        this.ppfid = in.readString();
        this.praiseCnt = in.readInt();
        this.puid = in.readString();
        this.schoolname = in.readString();
        this.sex = in.readInt();
        this.simplepinying = in.readString();
        this.status = in.readInt();
        this.subCnt = in.readInt();
        this.tid = in.readString();
        this.uname = in.readString();
        this.praised = in.readInt();
    }

    /**
     * Android looks up this field to rebuild TalentData from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<TalentData> CREATOR = new TalentDataCreator();
}
