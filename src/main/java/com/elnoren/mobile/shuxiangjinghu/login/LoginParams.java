package com.elnoren.mobile.shuxiangjinghu.login;

/**
 * Parameters of {@link LoginTask}. For the validation of an account saved by an older version,
 * uid and savedPassword name the old account, and phone or account (e-mail) with password the new
 * one (sent as upwd).
 */
public class LoginParams {
    private String uid;
    private String username;
    private String password;
    private String savedPassword;
    private String phone;
    private String account;
    private int unitId;
    private int loginType;
    private int areaId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUid(int uid) {
        this.uid = String.valueOf(uid);
    }

    public String getUid() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The user name, or the uid when no name was given. */
    public String getUsername() {
        return username != null ? username : uid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The saved password when there is one, else the password entered. */
    public String getPassword() {
        return savedPassword != null ? savedPassword : password;
    }

    public void setSavedPassword(String savedPassword) {
        this.savedPassword = savedPassword;
    }

    /** The new password, sent beside the saved one. */
    public String getUpwd() {
        return savedPassword != null ? password : null;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return account;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getSchoolId() {
        return unitId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getAccountTypeId() {
        return loginType;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAreaId() {
        return areaId;
    }
}
