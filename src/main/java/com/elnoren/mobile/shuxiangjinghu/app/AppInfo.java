/*
 * AppInfo is a Parcelable record of one app entry: ids, display data, login settings, a
 * subscription flag, owner and unit, and extra config strings, each with a plain getter and
 * setter. Equality and hashing use the same twelve fields, so entries that differ only in other
 * fields, such as appId, order or owner, count as equal. Parceling writes all 29 fields in one
 * fixed order, and the Parcel constructor reads them back in that same order. Through
 * IResourceInfo it reports appId as its site id, resourceType as its type, and whether the
 * subscription can be cancelled, based on focus.
 */
package com.elnoren.mobile.shuxiangjinghu.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

public class AppInfo implements Parcelable, IResourceInfo {
    public static final int AVAILABLE_NOT = 0;
    public static final int AVAILABLE_OPEN = 1;
    public static final int AVAILABLE_OPEN_IN_LIST = 12;
    public static final int AVAILABLE_OPEN_WITH_MSG = 2;


    /**
     * The save task uses this, together with the logged-in user's id and unit id, to decide
     * whether the entry is already stored.
     */
    private String aid;
    /**
     * Returned by mySiteId() for IResourceInfo; it is not part of equals or hashCode.
     */
    private String appId;
    private String id;
    private String name;
    private String cataId;
    private String description;
    private String logoUrl;
    private String url;
    private String loginUrl;
    private String properties;
    private String msg;//应用的备注
    private String accountKey;
    private int loginId;
    private int available;
    private int needLogin;//0：不需要登录， 1：需要登录
    private int focus;//默认是否订阅   1：订阅    0：不订阅
    private int useClientTool;
    private int order;
    private String usable;//是否可用
    /**
     * Carried through parceling as a single byte.
     */
    private boolean isAdded;
    /**
     * The save task overwrites this and unitId with the logged-in user's values just before
     * storing.
     */
    private String owner;
    private String unitId;
    private int resourceType;//资源类型
    private String otherConfig;//扩展功能的基础属性
    private long updateTime;//更新时间
    /**
     * 用于一些特定的属性
     */
    private String jsonStr;
    private String author;//作者
    private String unit;//单位
    private int level;//维度


    /**
     * All fields start at Java defaults: strings null, numbers 0, isAdded false. So focus starts
     * at 0, which canCancelSub() treats as cancellable.
     */
    public AppInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * Null-safe comparison: true when both are null, or both are non-null and equal. For example,
     * (null, "") gives false and (null, null) gives true.
     */
    private boolean stringEqual(String a, String b) {
        return (a != null && b != null && a.equals(b)) || (a == null && b == null);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appid) {
        this.appId = appid;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * Compares id, aid, cataId, name, url, logoUrl, available, loginUrl, needLogin, useClientTool,
     * msg and usable. The other 17 fields, from appId and description to author, unit and level,
     * are ignored. A null or non-AppInfo argument gives false, while subclass instances pass the
     * instanceof check.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof AppInfo) {
            AppInfo other = (AppInfo) obj;
            if (stringEqual(id, other.id)
                    && stringEqual(aid, other.aid)
                    && stringEqual(cataId, other.cataId)
                    && stringEqual(name, other.name)
                    && stringEqual(url, other.url)
                    && stringEqual(logoUrl, other.logoUrl)
                    && this.available == other.available
                    && stringEqual(loginUrl, other.loginUrl)
                    && this.needLogin == other.needLogin
                    && this.useClientTool == other.useClientTool
                    && stringEqual(msg, other.msg)
                    && stringEqual(usable, other.usable)
                    ) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Hashes exactly the fields that equals compares, so equal entries always hash alike; the int
     * fields are boxed into the array. A field added to or removed from equals must change here
     * too, or lookups in hash-based collections can miss.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{id, aid, cataId, name, url, logoUrl, available,
                loginUrl, needLogin, useClientTool, msg, usable});
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsable() {
        return usable;
    }

    public void setUsable(String usable) {
        this.usable = usable;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * Returns 0 because writeToParcel writes only strings, numbers and one byte, never a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(String otherConfig) {
        this.otherConfig = otherConfig;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Writes every field in declaration order, and the Parcel constructor must read the same types
     * in exactly this sequence, since a parcel carries no field names. Inserting a write here
     * without the matching read there shifts every later value, so level, for example, would be
     * read from another field's bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aid);
        dest.writeString(this.appId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cataId);
        dest.writeString(this.description);
        dest.writeString(this.logoUrl);
        dest.writeString(this.url);
        dest.writeString(this.loginUrl);
        dest.writeString(this.properties);
        dest.writeString(this.msg);
        dest.writeString(this.accountKey);
        dest.writeInt(this.loginId);
        dest.writeInt(this.available);
        dest.writeInt(this.needLogin);
        dest.writeInt(this.focus);
        dest.writeInt(this.useClientTool);
        dest.writeInt(this.order);
        dest.writeString(this.usable);
        // The reader treats any nonzero byte as true, so only 0 restores false.
        dest.writeByte(isAdded ? (byte) 1 : (byte) 0);
        dest.writeString(this.owner);
        dest.writeString(this.unitId);
        dest.writeInt(this.resourceType);
        dest.writeString(this.otherConfig);
        dest.writeLong(updateTime);
        dest.writeString(this.jsonStr);
        dest.writeString(this.author);
        dest.writeString(this.unit);
        dest.writeInt(this.level);
    }

    /**
     * Required for unmarshalling: createFromParcel delegates to the Parcel constructor, and
     * newArray returns a typed array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Package-private and reached through CREATOR. It reads the same 29 values, in the same order
     * and types, that writeToParcel writes; a null string written there comes back as null.
     */
    AppInfo(Parcel in) {
        this.aid = in.readString();
        this.appId = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.cataId = in.readString();
        this.description = in.readString();
        this.logoUrl = in.readString();
        this.url = in.readString();
        this.loginUrl = in.readString();
        this.properties = in.readString();
        this.msg = in.readString();
        this.accountKey = in.readString();
        this.loginId = in.readInt();
        this.available = in.readInt();
        this.needLogin = in.readInt();
        this.focus = in.readInt();
        this.useClientTool = in.readInt();
        this.order = in.readInt();
        this.usable = in.readString();
        this.isAdded = in.readByte() != 0;
        this.owner = in.readString();
        this.unitId = in.readString();
        this.resourceType = in.readInt();
        this.otherConfig = in.readString();
        this.updateTime = in.readLong();
        this.jsonStr = in.readString();
        this.author = in.readString();
        this.unit = in.readString();
        this.level = in.readInt();
    }


    /**
     * Reports appId as the site id, not id or aid.
     */
    @Override
    public String mySiteId() {
        return appId;
    }

    /**
     * True only when focus is 0; focus 1, or any other value, gives false.
     */
    @Override
    public boolean canCancelSub() {
        return focus == 0;
    }

    @Override
    public int myResourceType() {
        return resourceType;
    }
}
