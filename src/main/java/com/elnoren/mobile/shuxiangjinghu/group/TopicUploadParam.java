/*
 * Bundles string ids, title and content, a list of file strings and one int so they can pass as a
 * single object through Android parcels. writeToParcel writes each field with writeValue in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them in the same order
 * and casts each back to its declared type.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicUploadParam implements Parcelable {
    private String uid;
    private String uuid;
    private String circleId;
    private String groupBBSId;
    private String topicId;
    private String folderId;
    private String title;
    private String content;
    /**
     * files is parcelled as a list of String values and read back as a new ArrayList, or as null
     * if it was null.
     */
    private List<String> files;
    private String filesUrl;
    private String attachment;
    /**
     * maxW is the only primitive field, so its read is the only one that unboxes. writeToParcel
     * always supplies a non-null Integer for it.
     */
    private int maxW;

    public TopicUploadParam() {
    }


    /**
     * The unchecked warning comes from the raw List cast used for files.
     */
    @SuppressWarnings("unchecked")
    public TopicUploadParam(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        uuid = (String) in.readValue(loader);
        circleId = (String) in.readValue(loader);
        groupBBSId = (String) in.readValue(loader);
        topicId = (String) in.readValue(loader);
        folderId = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        // files sits between content and filesUrl in both the read order and the write order.
        // Reading it one step early would try to cast a String to List and throw.
        files = (List) in.readValue(loader);
        filesUrl = (String) in.readValue(loader);
        attachment = (String) in.readValue(loader);
        maxW = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicUploadParam> CREATOR = new Parcelable.Creator<TopicUploadParam>() {
        @Override
        public TopicUploadParam createFromParcel(Parcel source) {
            return new TopicUploadParam(source);
        }

        @Override
        public TopicUploadParam[] newArray(int size) {
            return new TopicUploadParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve values go out in this order. The constructor must read the same twelve in the
        // same order, or every value after the first mismatch lands in the wrong field.
        dest.writeValue(uid);
        dest.writeValue(uuid);
        dest.writeValue(circleId);
        dest.writeValue(groupBBSId);
        dest.writeValue(topicId);
        dest.writeValue(folderId);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(files);
        dest.writeValue(filesUrl);
        dest.writeValue(attachment);
        dest.writeValue(maxW);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getGroupBBSId() {
        return groupBBSId;
    }

    public void setGroupBBSId(String groupBBSId) {
        this.groupBBSId = groupBBSId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getFilesUrl() {
        return filesUrl;
    }

    public void setFilesUrl(String filesUrl) {
        this.filesUrl = filesUrl;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public int getMaxW() {
        return maxW;
    }

    public void setMaxW(int maxW) {
        this.maxW = maxW;
    }
}
