/*
 * Holds an id, a userId, an int targetType, a json string and a long updateTime. It also holds
 * four optional objects: a Group, a NoteBook, a ConversationInfo and a Resource named folder. Gson
 * fills all of them from JSON keys of the same names. The Parcel constructor reads the nine values
 * in the order writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ForwardHistory implements Parcelable {
    private String id;
    private String userId;
    /**
     * targetType and the four object fields are set independently, and any of the four objects may
     * be null.
     */
    private int targetType;
    /**
     * Kept as an unparsed string. Nothing in this class reads it, so its format is whatever
     * callers store.
     */
    private String json;
    /**
     * Because it is a long, updateTime crosses the Parcel as a boxed Long and must be cast back to
     * Long, not to Integer.
     */
    private long updateTime;
    private Group group;
    private NoteBook noteBook;
    private ConversationInfo conversationInfo;
    private Resource folder;

    public ForwardHistory() {
    }


    /**
     * Each cast must match the type writeValue boxed: Integer for targetType and Long for
     * updateTime. A wrong cast fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public ForwardHistory(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        userId = (String) in.readValue(loader);
        targetType = (Integer) in.readValue(loader);
        json = (String) in.readValue(loader);
        updateTime = (Long) in.readValue(loader);
        group = (Group) in.readValue(loader);
        noteBook = (NoteBook) in.readValue(loader);
        conversationInfo = (ConversationInfo) in.readValue(loader);
        folder = (Resource) in.readValue(loader);
    }

    public static final Parcelable.Creator<ForwardHistory> CREATOR = new ForwardHistoryCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue writes group, noteBook, conversationInfo and folder in full, so the reading side
     * gets new copies rather than shared references.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(targetType);
        dest.writeValue(json);
        dest.writeValue(updateTime);
        dest.writeValue(group);
        dest.writeValue(noteBook);
        dest.writeValue(conversationInfo);
        dest.writeValue(folder);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }

    public void setNoteBook(NoteBook noteBook) {
        this.noteBook = noteBook;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public void setConversationInfo(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public Resource getFolder() {
        return folder;
    }

    public void setFolder(Resource folder) {
        this.folder = folder;
    }
}
