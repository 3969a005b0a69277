/*
 * Parcelable form of a shared or collected item. writeToParcel writes all eleven fields with
 * writeValue in a fixed order, and the Parcel constructor reads them back in that same order. A
 * field added, removed or moved on one side must change on the other, or every later value is
 * misread. type and source are boxed ints and insertTime a boxed long, each unboxed on read.
 * resource is a nested object that readValue rebuilds with this class's loader.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * A thing a followed user shared or collected: who (uid, uname), what (type, title, cover, resource), where it opens (source, interfdetailurl, bookuid) and when.
 */
public class SharedData implements Parcelable {
    private String uid;
    private String uname;
    private int type;
    private String actionStr;
    private String title;
    private String cover;
    private int source;
    private String interfdetailurl;
    private String bookuid;
    private long insertTime;
    private Resource resource;

    public SharedData() {
    }

    @SuppressWarnings("unchecked")
    public SharedData(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        uname = (String) in.readValue(loader);
        // The int was boxed as an Integer by writeValue, so the cast and unboxing match; source
        // below follows the same rule.
        type = (Integer) in.readValue(loader);
        actionStr = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        cover = (String) in.readValue(loader);
        source = (Integer) in.readValue(loader);
        interfdetailurl = (String) in.readValue(loader);
        bookuid = (String) in.readValue(loader);
        // insertTime was boxed as a Long, so it must be cast back to Long, not Integer.
        insertTime = (Long) in.readValue(loader);
        // resource is read last because it was written last; writeValue accepts it only if
        // Resource is a type Parcel supports.
        resource = (Resource) in.readValue(loader);
    }

    public static final Parcelable.Creator<SharedData> CREATOR = new Parcelable.Creator<SharedData>() {
        @Override
        public SharedData createFromParcel(Parcel source) {
            return new SharedData(source);
        }

        @Override
        public SharedData[] newArray(int size) {
            return new SharedData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(uname);
        dest.writeValue(type);
        dest.writeValue(actionStr);
        dest.writeValue(title);
        dest.writeValue(cover);
        dest.writeValue(source);
        dest.writeValue(interfdetailurl);
        dest.writeValue(bookuid);
        dest.writeValue(insertTime);
        dest.writeValue(resource);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionStr() {
        return actionStr;
    }

    public void setActionStr(String actionStr) {
        this.actionStr = actionStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getInterfdetailurl() {
        return interfdetailurl;
    }

    public void setInterfdetailurl(String interfdetailurl) {
        this.interfdetailurl = interfdetailurl;
    }

    public String getBookuid() {
        return bookuid;
    }

    public void setBookuid(String bookuid) {
        this.bookuid = bookuid;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
