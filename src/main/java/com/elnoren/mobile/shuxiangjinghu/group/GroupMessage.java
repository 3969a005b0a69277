package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupMessage implements Parcelable {
    private String id;
    private int type;
    private String circleId;
    private String c_name;
    private GroupImage logo_img;
    private List<String> photoList;
    private int personId;
    private String u_name;
    private String u_photo;
    private String u_schoolName;
    private long applyTime;
    private String joinDesc;
    private int isCheck;
    private long checkTime;
    private int checkPersonId;
    private String checkPersonName;
    private String checkPersonPhoto;
    private String check_schoolName;

    public GroupMessage() {
    }


    @SuppressWarnings("unchecked")
    public GroupMessage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        type = (Integer) in.readValue(loader);
        circleId = (String) in.readValue(loader);
        c_name = (String) in.readValue(loader);
        logo_img = (GroupImage) in.readValue(loader);
        photoList = (List) in.readValue(loader);
        personId = (Integer) in.readValue(loader);
        u_name = (String) in.readValue(loader);
        u_photo = (String) in.readValue(loader);
        u_schoolName = (String) in.readValue(loader);
        applyTime = (Long) in.readValue(loader);
        joinDesc = (String) in.readValue(loader);
        isCheck = (Integer) in.readValue(loader);
        checkTime = (Long) in.readValue(loader);
        checkPersonId = (Integer) in.readValue(loader);
        checkPersonName = (String) in.readValue(loader);
        checkPersonPhoto = (String) in.readValue(loader);
        check_schoolName = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupMessage> CREATOR = new Parcelable.Creator<GroupMessage>() {
        @Override
        public GroupMessage createFromParcel(Parcel source) {
            return new GroupMessage(source);
        }

        @Override
        public GroupMessage[] newArray(int size) {
            return new GroupMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeValue(circleId);
        dest.writeValue(c_name);
        dest.writeValue(logo_img);
        dest.writeValue(photoList);
        dest.writeValue(personId);
        dest.writeValue(u_name);
        dest.writeValue(u_photo);
        dest.writeValue(u_schoolName);
        dest.writeValue(applyTime);
        dest.writeValue(joinDesc);
        dest.writeValue(isCheck);
        dest.writeValue(checkTime);
        dest.writeValue(checkPersonId);
        dest.writeValue(checkPersonName);
        dest.writeValue(checkPersonPhoto);
        dest.writeValue(check_schoolName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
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

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_photo() {
        return u_photo;
    }

    public void setU_photo(String u_photo) {
        this.u_photo = u_photo;
    }

    public String getU_schoolName() {
        return u_schoolName;
    }

    public void setU_schoolName(String u_schoolName) {
        this.u_schoolName = u_schoolName;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getJoinDesc() {
        return joinDesc;
    }

    public void setJoinDesc(String joinDesc) {
        this.joinDesc = joinDesc;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getCheckPersonId() {
        return checkPersonId;
    }

    public void setCheckPersonId(int checkPersonId) {
        this.checkPersonId = checkPersonId;
    }

    public String getCheckPersonName() {
        return checkPersonName;
    }

    public void setCheckPersonName(String checkPersonName) {
        this.checkPersonName = checkPersonName;
    }

    public String getCheckPersonPhoto() {
        return checkPersonPhoto;
    }

    public void setCheckPersonPhoto(String checkPersonPhoto) {
        this.checkPersonPhoto = checkPersonPhoto;
    }

    public String getCheck_schoolName() {
        return check_schoolName;
    }

    public void setCheck_schoolName(String check_schoolName) {
        this.check_schoolName = check_schoolName;
    }
}
