/*
 * Holds one user's fields as a Serializable bean, a getter and setter per field with a single
 * default. UserInfoStore copies id, puid, name and unitId into their own columns and writes the
 * whole object as JSON beside them, and it refuses a user whose id is null. Int fields start at 0
 * and String fields at null until set.
 */
package com.elnoren.mobile.shuxiangjinghu.user;

import java.io.Serializable;

/** A user: the signed-in account (kept as JSON by LoginManager) or another user that a screen shows. */
public class UserInfo implements Serializable {

    /**
     * Fixed, so users serialized into Intents or Bundles still read back after fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Required for storage: UserInfoStore.saveUser writes nothing for a user without an id, and
     * the id is the table's primary key, so saving the same id again replaces the earlier row.
     */
    private String id;
    /**
     * Written to its own column as well as inside the JSON, like name and unitId.
     */
    private String puid;
    private String cxId;
    private String roleId;
    private String name;
    private String password;
    private String realName;
    private String nickName;
    private String uName;
    private String email;
    private String phone;
    private String department;
    /**
     * A plain int, so an unset value reads as 0; the other int fields below behave the same way.
     */
    private int sex;
    private String avatarUrl;
    private String unitId;
    private String dxfid;
    private int accountType;
    private int boundAccount;
    private int loginState;
    private String rights;
    private int type;
    private int mainType;
    /**
     * Kept as given; nothing in this class parses or builds it.
     */
    private String jsonString;
    private String invitecode;
    private String codeInfo;
    private String codeInfos;
    private String unitConfig;
    private String unitConfigInfo;
    private int needInputCode;
    private int isNewUser;
    private int needIntruction;
    private int copyRight;
    // a third-party sign-in's token and platform (ThirdPartyAccount.TYPE_*), sent with its login only
    private transient String accessToken;
    private transient int platform;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getCxId() {
        return cxId;
    }

    public void setCxId(String cxId) {
        this.cxId = cxId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        // Never returns null: an unset department reads as "", so callers can show or compare it
        // without a null check.
        return department != null ? department : "";
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDxfid() {
        return dxfid;
    }

    public void setDxfid(String dxfid) {
        this.dxfid = dxfid;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getBoundAccount() {
        return boundAccount;
    }

    public void setBoundAccount(int boundAccount) {
        this.boundAccount = boundAccount;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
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

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getCodeInfos() {
        return codeInfos;
    }

    public void setCodeInfos(String codeInfos) {
        this.codeInfos = codeInfos;
    }

    public String getUnitConfig() {
        return unitConfig;
    }

    public void setUnitConfig(String unitConfig) {
        this.unitConfig = unitConfig;
    }

    public String getUnitConfigInfo() {
        return unitConfigInfo;
    }

    public void setUnitConfigInfo(String unitConfigInfo) {
        this.unitConfigInfo = unitConfigInfo;
    }

    public int getNeedInputCode() {
        return needInputCode;
    }

    public void setNeedInputCode(int needInputCode) {
        this.needInputCode = needInputCode;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getNeedIntruction() {
        return needIntruction;
    }

    public void setNeedIntruction(int needIntruction) {
        this.needIntruction = needIntruction;
    }

    public int getCopyRight() {
        return copyRight;
    }

    public void setCopyRight(int copyRight) {
        this.copyRight = copyRight;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }


}
