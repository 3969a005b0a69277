/*
 * Describes one conversation row and moves it two ways: all of it through a Parcel, and part of it
 * as JSON text. writeToParcel and the protected constructor handle every field except tagObj2 in
 * one fixed order. toJsonStr keeps only id, type, title, content, pic, top, unread count, time and
 * folder id, which fromJsonStr reads back into a new object. Two rows are equal when type and id
 * match, whatever the other fields hold.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the conversation list. type tells what it is: 1 a person chat, 2 a group chat,
 * 11 a course chat, 17 a friend request, 20 a message species, 21 a folder and so on; tagObj and
 * tagObj2 carry what the row stands for (a folder cache, a message species...). top is the pin
 * order, -1 when not pinned.
 */
public class ConversationInfo implements Parcelable {

    public static final int TYPE_PERSON = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_COURSE = 11;
    public static final int TYPE_MESSAGE_SPECIES = 20;
    public static final int TYPE_FOLDER = 21;

    private String id;
    private int type;
    private String title;
    /**
     * A CharSequence, so it may carry spans; the Parcel keeps them through TextUtils, but the JSON
     * form keeps only the text.
     */
    private CharSequence content;
    private String pic;
    private ArrayList<String> listPic;
    private int imageResourse;
    private String tag;
    /**
     * Written into the Parcel with the row and read back with this class's class loader, so
     * whatever is set here must itself be Parcelable.
     */
    private Parcelable tagObj;
    /**
     * Left out of writeToParcel and of the JSON, so a row rebuilt from either has this field null.
     */
    private transient Object tagObj2;
    /**
     * -1 means not pinned; fromJsonStr also falls back to -1 when the key is missing.
     */
    private int top = -1;
    private int unReadCount;
    private long lastMsgTime;
    private boolean atMe;
    private boolean myGroup;
    private boolean noDisturbing;
    private String folderId;
    private ChatCourseInfo chatCourseInfo;

    public ConversationInfo() {
    }

    /**
     * The message species type of a conversation type: person chats are 1001, group and course
     * chats 1002, the others 1000 plus their type.
     */
    public static int convertToMessageSpeciesType(int conversationType) {
        // Group and course chats share 1002; every other type maps to 1000 plus itself, so a
        // person chat (1) gives 1001 and a folder (21) gives 1021.
        if (conversationType == TYPE_GROUP || conversationType == TYPE_COURSE) {
            return 1002;
        }
        return 1000 + conversationType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public ArrayList<String> getListPic() {
        return listPic;
    }

    public void setListPic(List<String> listPic) {
        // Copies the list, so later changes to the caller's list do not reach this row; null stays
        // null.
        this.listPic = listPic != null ? new ArrayList<String>(listPic) : null;
    }

    public int getImageResourse() {
        return imageResourse;
    }

    public void setImageResourse(int imageResourse) {
        this.imageResourse = imageResourse;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Parcelable getTagObj() {
        return tagObj;
    }

    public void setTagObj(Parcelable tagObj) {
        this.tagObj = tagObj;
    }

    public Object getTagObj2() {
        return tagObj2;
    }

    public void setTagObj2(Object tagObj2) {
        this.tagObj2 = tagObj2;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public boolean isMyGroup() {
        return myGroup;
    }

    public void setMyGroup(boolean myGroup) {
        this.myGroup = myGroup;
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public ChatCourseInfo getChatCourseInfo() {
        return chatCourseInfo;
    }

    public void setChatCourseInfo(ChatCourseInfo chatCourseInfo) {
        this.chatCourseInfo = chatCourseInfo;
    }

    /** The row as JSON (id, type, title, content as text, pic, top, unread count, time). */
    public String toJsonStr() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("type", type);
        json.addProperty("title", title);
        // Only the text of content is kept, and any spans are lost in the JSON.
        json.addProperty("content", content != null ? content.toString() : null);
        json.addProperty("pic", pic);
        json.addProperty("top", top);
        json.addProperty("unReadCount", unReadCount);
        json.addProperty("lastMsgTime", lastMsgTime);
        json.addProperty("folderId", folderId);
        return new Gson().toJson(json);
    }

    /** The row written by toJsonStr, or null when the text is not such JSON. */
    public static ConversationInfo fromJsonStr(String json) {
        // Null or empty text gives null without any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Throws on malformed text or when the top level is not an object; the catch below
            // turns that into a null result.
            JsonObject object = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
            ConversationInfo info = new ConversationInfo();
            info.setId(optString(object, "id"));
            // A missing type, unread count or time becomes 0, and a missing top becomes -1, so an
            // absent key reads as not pinned.
            info.setType(object.has("type") ? object.get("type").getAsInt() : 0);
            info.setTitle(optString(object, "title"));
            info.setContent(optString(object, "content"));
            info.setPic(optString(object, "pic"));
            info.setTop(object.has("top") ? object.get("top").getAsInt() : -1);
            info.setUnReadCount(object.has("unReadCount") ? object.get("unReadCount").getAsInt() : 0);
            info.setLastMsgTime(object.has("lastMsgTime") ? object.get("lastMsgTime").getAsLong() : 0);
            info.setFolderId(optString(object, "folderId"));
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String optString(JsonObject object, String key) {
        // Gives null both for a missing key and for an explicit JSON null; a number or boolean
        // value comes back as its text.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** Rows are the same conversation when type and id match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConversationInfo that = (ConversationInfo) o;
        // Only type and id count, so the same id under two types is two rows; TextUtils.equals
        // treats two null ids as equal.
        return type == that.type && TextUtils.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal rows get the same hash; for example,
        // id "a" (hash 97) and type 1 give 31 * 97 + 1 = 3008.
        return 31 * (id != null ? id.hashCode() : 0) + type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        // TextUtils writes content with its spans, and the constructor reads it back at this same
        // position with CHAR_SEQUENCE_CREATOR.
        TextUtils.writeToParcel(content, dest, flags);
        dest.writeString(pic);
        dest.writeStringList(listPic);
        dest.writeInt(imageResourse);
        dest.writeString(tag);
        dest.writeParcelable(tagObj, flags);
        dest.writeInt(top);
        dest.writeInt(unReadCount);
        dest.writeLong(lastMsgTime);
        // Each boolean takes one byte, 1 for true; the constructor reads any non-zero byte as
        // true.
        dest.writeByte(atMe ? (byte) 1 : (byte) 0);
        dest.writeByte(myGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(noDisturbing ? (byte) 1 : (byte) 0);
        dest.writeString(folderId);
        dest.writeParcelable(chatCourseInfo, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a field added on one side only would
     * shift every later value.
     */
    protected ConversationInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        content = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        pic = in.readString();
        listPic = in.createStringArrayList();
        imageResourse = in.readInt();
        tag = in.readString();
        tagObj = in.readParcelable(ConversationInfo.class.getClassLoader());
        top = in.readInt();
        unReadCount = in.readInt();
        lastMsgTime = in.readLong();
        atMe = in.readByte() != 0;
        myGroup = in.readByte() != 0;
        noDisturbing = in.readByte() != 0;
        folderId = in.readString();
        chatCourseInfo = in.readParcelable(ChatCourseInfo.class.getClassLoader());
    }

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {
        @Override
        public ConversationInfo createFromParcel(Parcel source) {
            return new ConversationInfo(source);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };
}
