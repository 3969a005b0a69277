/*
 * Holds one entry of the user's resource tree: type key (cataid), key, raw content string,
 * ordering and ownership values, counters and optional child entries. The raw content is what gets
 * parcelled. The parsed model in contents is filled lazily by getContents and is rebuilt after
 * each trip through a Parcel. The parent link is also left out of the Parcel, while children
 * travel nested inside it, so after unparcelling each child's parent is null until code sets it
 * again.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One resource of the user: a subscription, folder, course, app or note entry, with its type (cataid), key and JSON content.
 */
public class Resource implements Parcelable {

    private String id;
    private String cataid;
    private String cataName;
    private String key;
    private String content;
    /**
     * Package-private, so other classes of this package can set it directly; like parent, it is
     * never written to the Parcel.
     */
    transient Object contents;
    private long cfid;
    private int order;
    private String owner;
    private String unitId;
    /**
     * Not parcelled, so a child rebuilt from a Parcel has a null parent.
     */
    private transient Resource parent;
    private List<Resource> subResource;
    private int praiseCnt;
    private int subscriberCnt;
    private int topsign;

    public Resource() {
    }

    protected Resource(Parcel in) {
        id = in.readString();
        cataid = in.readString();
        cataName = in.readString();
        key = in.readString();
        content = in.readString();
        cfid = in.readLong();
        order = in.readInt();
        owner = in.readString();
        unitId = in.readString();
        // A list never loaded (null) stays null, so that its readers still load it.
        subResource = in.readArrayList(Resource.class.getClassLoader());
        praiseCnt = in.readInt();
        subscriberCnt = in.readInt();
        topsign = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The content parsed by its cataid, on first read where nothing set it (rows come with content only). */
    public Object getContents() {
        if (contents == null) {
            // The call's return value is dropped and the field is read afterwards. If parsing
            // leaves contents null, every later call parses again and returns null.
            ResourceUtils.parseContent(this);
        }
        return contents;
    }

    public void setContents(Object contents) {
        this.contents = contents;
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public Resource getParent() {
        return parent;
    }

    public void setParent(Resource parent) {
        this.parent = parent;
    }

    public List<Resource> getSubResource() {
        return subResource;
    }

    public void setSubResource(List<Resource> subResource) {
        this.subResource = subResource;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getSubscriberCnt() {
        return subscriberCnt;
    }

    public void setSubscriberCnt(int subscriberCnt) {
        this.subscriberCnt = subscriberCnt;
    }

    public int getTopsign() {
        return topsign;
    }

    public void setTopsign(int topsign) {
        this.topsign = topsign;
    }

    /**
     * createFromParcel hands the whole stream to the protected constructor; newArray lets Android
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matches the Parcel constructor field by field: five strings, a long, an int, two
        // strings, the child list, then three ints.
        dest.writeString(id);
        dest.writeString(cataid);
        dest.writeString(cataName);
        dest.writeString(key);
        dest.writeString(content);
        dest.writeLong(cfid);
        dest.writeInt(order);
        dest.writeString(owner);
        dest.writeString(unitId);
        // Children are written whole and recursively with their own subResource lists, so the
        // Parcel's size follows the size of the entire subtree.
        dest.writeList(subResource);
        dest.writeInt(praiseCnt);
        dest.writeInt(subscriberCnt);
        dest.writeInt(topsign);
    }

}
