/*
 * Carries one entry of a newest-topics list with circle, author, counts, images, attachments, last
 * reply and flower data, and passes it between screens as a Parcelable. writeToParcel writes its
 * 17 fields with writeValue and the Parcel constructor reads them back in the same order, so the
 * two must change together. Nested objects and lists are rebuilt through this class's loader, and
 * accessors share references without copying.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Topic4Newest implements Parcelable {
    private int id;
    private int circleId;
    private String circleName;
    private String title;
    private String content;
    private int createrId;
    private String createrName;
    private String photo;
    private long update_time;
    private int isPraise;
    private int praise_count;
    private int reply_count;
    private int readPersonCount;
    private List<TopicImage> content_imgs;
    private List<Attachment> attachment;
    private LastReply lastReply;
    private FriendFlowerData flowerData;

    /**
     * Gson builds through this constructor; missing keys leave numbers at 0 and everything else
     * null.
     */
    public Topic4Newest() {
    }


    /**
     * Covers the raw List casts for content_imgs and attachment, whose elements are not checked on
     * reading.
     */
    @SuppressWarnings("unchecked")
    public Topic4Newest(Parcel in) {
        // The loader resolves the Parcelable classes of the nested values, including
        // FriendFlowerData from another package; a read out of order fails at the next mismatched
        // cast or puts a value in the wrong field.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        circleId = (Integer) in.readValue(loader);
        circleName = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        createrId = (Integer) in.readValue(loader);
        createrName = (String) in.readValue(loader);
        photo = (String) in.readValue(loader);
        // update_time is written as a long and so returns as a Long; an int on either side would
        // break this cast.
        update_time = (Long) in.readValue(loader);
        isPraise = (Integer) in.readValue(loader);
        praise_count = (Integer) in.readValue(loader);
        reply_count = (Integer) in.readValue(loader);
        readPersonCount = (Integer) in.readValue(loader);
        content_imgs = (List) in.readValue(loader);
        attachment = (List) in.readValue(loader);
        lastReply = (LastReply) in.readValue(loader);
        // flowerData is read last because writeToParcel writes it last; a null value comes back as
        // null.
        flowerData = (FriendFlowerData) in.readValue(loader);
    }

    public static final Parcelable.Creator<Topic4Newest> CREATOR = new Topic4NewestCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(circleId);
        dest.writeValue(circleName);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(createrId);
        dest.writeValue(createrName);
        dest.writeValue(photo);
        dest.writeValue(update_time);
        dest.writeValue(isPraise);
        dest.writeValue(praise_count);
        dest.writeValue(reply_count);
        dest.writeValue(readPersonCount);
        // Lists go out element by element, so each image and attachment must be a type Parcel can
        // write, else writing throws.
        dest.writeValue(content_imgs);
        dest.writeValue(attachment);
        dest.writeValue(lastReply);
        dest.writeValue(flowerData);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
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

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    /**
     * Keeps the caller's reference, so later changes to that list appear here.
     */
    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }

    /**
     * Shared with the caller like the image list.
     */
    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public LastReply getLastReply() {
        return lastReply;
    }

    public void setLastReply(LastReply lastReply) {
        this.lastReply = lastReply;
    }

    /**
     * The same object is returned on each call; null if the JSON had no flower data.
     */
    public FriendFlowerData getFlowerData() {
        return flowerData;
    }

    public void setFlowerData(FriendFlowerData flowerData) {
        this.flowerData = flowerData;
    }
}
