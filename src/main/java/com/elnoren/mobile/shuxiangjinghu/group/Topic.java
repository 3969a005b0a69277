/*
 * Carries one topic with its text, author, counts, timestamps and nested objects, and passes it
 * between screens as a Parcelable. writeToParcel writes all 26 fields with writeValue and the
 * Parcel constructor reads them back in the same order, so every added, removed or moved field
 * must change in both places. Nested objects and lists travel inside the same parcel, and
 * readValue uses this class's loader to find their types when rebuilding. Getters and setters hand
 * out and store references as they are, with no copying.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Topic implements Parcelable {
    private int id;
    private int type;
    private String title;
    private String content;
    private TopicBody topicBody;
    private List<Attachment> attachment;
    private Group group;
    private Circle circle;
    private int choice;
    private List<TopicImage> content_imgs;
    private int createrId;
    private String createrName;
    private String createrFacility;
    private String photo;
    private long create_time;
    private long update_time;
    private int isPraise;
    private int praise_count;
    private int reply_count;
    private int top;
    private int isRepost;
    private int readPersonCount;
    private String shareUrl;
    private LastReply lastReply;
    private UserAuth userAuth;
    private List<PraiseUser> praise_users;

    /**
     * Gson uses this constructor, so keys missing from the JSON leave numbers at 0 and strings,
     * lists and nested objects null.
     */
    public Topic() {
    }


    /**
     * The annotation covers the raw List casts below, which assign lists whose element types are
     * not checked on reading.
     */
    @SuppressWarnings("unchecked")
    public Topic(Parcel in) {
        // The loader lets readValue resolve the classes of nested Parcelable values and list
        // elements; reads must follow the write order exactly, since a mismatch shows up as a
        // ClassCastException or a wrong value in the next field.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        type = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        // topicBody, group, circle, lastReply and userAuth may be null; writeValue tags a null, so
        // these casts then return null without error.
        topicBody = (TopicBody) in.readValue(loader);
        attachment = (List) in.readValue(loader);
        group = (Group) in.readValue(loader);
        circle = (Circle) in.readValue(loader);
        choice = (Integer) in.readValue(loader);
        content_imgs = (List) in.readValue(loader);
        createrId = (Integer) in.readValue(loader);
        createrName = (String) in.readValue(loader);
        createrFacility = (String) in.readValue(loader);
        photo = (String) in.readValue(loader);
        // The timestamps are written as long, so they come back as Long; changing a field to int
        // on one side only would break this cast.
        create_time = (Long) in.readValue(loader);
        update_time = (Long) in.readValue(loader);
        isPraise = (Integer) in.readValue(loader);
        praise_count = (Integer) in.readValue(loader);
        reply_count = (Integer) in.readValue(loader);
        top = (Integer) in.readValue(loader);
        isRepost = (Integer) in.readValue(loader);
        readPersonCount = (Integer) in.readValue(loader);
        shareUrl = (String) in.readValue(loader);
        lastReply = (LastReply) in.readValue(loader);
        userAuth = (UserAuth) in.readValue(loader);
        praise_users = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<Topic> CREATOR = new TopicCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeValue(title);
        dest.writeValue(content);
        // If a nested type is one Parcel cannot write, parcelling the topic throws a
        // RuntimeException.
        dest.writeValue(topicBody);
        // Lists are written element by element, so each attachment, image and praise user must
        // also be a type Parcel can write.
        dest.writeValue(attachment);
        dest.writeValue(group);
        dest.writeValue(circle);
        dest.writeValue(choice);
        dest.writeValue(content_imgs);
        dest.writeValue(createrId);
        dest.writeValue(createrName);
        dest.writeValue(createrFacility);
        dest.writeValue(photo);
        dest.writeValue(create_time);
        dest.writeValue(update_time);
        dest.writeValue(isPraise);
        dest.writeValue(praise_count);
        dest.writeValue(reply_count);
        dest.writeValue(top);
        dest.writeValue(isRepost);
        dest.writeValue(readPersonCount);
        dest.writeValue(shareUrl);
        dest.writeValue(lastReply);
        dest.writeValue(userAuth);
        // Last value written; it must stay the last one read in the Parcel constructor.
        dest.writeValue(praise_users);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public TopicBody getTopicBody() {
        return topicBody;
    }

    public void setTopicBody(TopicBody topicBody) {
        this.topicBody = topicBody;
    }

    /**
     * Returns the held list itself; changes made through it show up in this topic and in anything
     * parcelled afterwards.
     */
    public List<Attachment> getAttachment() {
        return attachment;
    }

    /**
     * Stores the given reference; later changes by the caller also change this topic.
     */
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    /**
     * Same sharing as the attachment list: no copy is made.
     */
    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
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

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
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

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getIsRepost() {
        return isRepost;
    }

    public void setIsRepost(int isRepost) {
        this.isRepost = isRepost;
    }

    public int getReadPersonCount() {
        return readPersonCount;
    }

    public void setReadPersonCount(int readPersonCount) {
        this.readPersonCount = readPersonCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * null when the JSON carries no lastReply.
     */
    public LastReply getLastReply() {
        return lastReply;
    }

    public void setLastReply(LastReply lastReply) {
        this.lastReply = lastReply;
    }

    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    /**
     * The list is shared with the caller, and null when the JSON had no praise users.
     */
    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
    }
}
