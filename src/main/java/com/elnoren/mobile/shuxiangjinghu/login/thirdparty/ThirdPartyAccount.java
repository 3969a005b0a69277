/*
 * Plain data holder for one third-party sign-in: the platform, the open id, the app-side uid,
 * profile fields, and the access token with its expiry. QqLogin fills it from the Tencent session
 * and the profile JSON. AuthDao stores it as JSON, next to its own uid and platform columns.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty;

/**
 * 授权信息
 */
public class ThirdPartyAccount {

    /**
     * Values for platform; QqLogin sets TYPE_QQ, which is 1.
     */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_WEIBO = 3;

    /**
     * Values for gender. GENDER_FEMALE is 0, the same as an int field's default, so an account
     * whose gender was never set reads as female.
     */
    public static final int GENDER_UNKNOWN = -1;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;

    // qq openId
    private String openId;

    // 应用端用户id
    private String uid;

    // 昵称
    private String nickname;

    // 性别
    private int gender;

    // 头像
    private String avatarUrl;

    // 类型
    private int platform;

    // 第三方授权access_token
    private String accessToken;

    // 过期时间
    private long expiresIn;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * QqLogin stores Tencent.getExpiresIn() here, the same value it subtracts
     * System.currentTimeMillis() from when it builds a token.
     */
    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

}
