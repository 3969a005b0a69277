/*
 * Holds one note as a plain bean that can travel in a Parcel, be copied, sorted and compared for
 * changes. writeToParcel and the Parcel constructor must list the fields in the same order, and
 * compareTo puts notes flagged top ahead of the rest. getNoteTitle derives a display title by
 * running the content through ContentItems so image placeholders drop out. The raw attachments
 * string and the parsed attachment list are separate fields that no method here keeps in step.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.ArrayList;

/**
 * A note of the local note store (table note2) and of the note sync. The content holds text with
 * image placeholders (see ContentItems); attachments is the raw attachment JSON as stored, and
 * attachment the parsed list.
 */
public class Note implements Parcelable, Comparable<Note>, Cloneable {
    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable, so this field
     * name must not change.
     */
    public static final Parcelable.Creator<Note> CREATOR = new NoteCreator();

    private String cid;
    private String title;
    private String content;
    private String notebookCid;
    private long createTime;
    private long updateTime;
    private int version;
    private int editStatus;
    private int top;
    private int type;
    private double sort;
    private String attachments;
    private ArrayList<Attachment> attachment;

    public Note() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes; adding a field means adding it at the
     * same position in both places.
     */
    protected Note(Parcel in) {
        cid = in.readString();
        title = in.readString();
        content = in.readString();
        notebookCid = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        version = in.readInt();
        editStatus = in.readInt();
        top = in.readInt();
        type = in.readInt();
        sort = in.readDouble();
        attachments = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        attachment = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(notebookCid);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(version);
        dest.writeInt(editStatus);
        dest.writeInt(top);
        dest.writeInt(type);
        dest.writeDouble(sort);
        dest.writeString(attachments);
        dest.writeTypedList(attachment);
    }

    /**
     * The title, or else the start of the text content, or else "笔记".
     */
    public String getNoteTitle(Context context) {
        // A title of only blanks, such as "   ", fails the trim test and falls through to the
        // content.
        if (!TextUtils.isEmpty(title) && title.trim().length() > 0) {
            return title.trim();
        }
        ContentItems items = new ContentItems(context);
        items.setContentText(content);
        String text = items.getTxtContentText();
        if (text != null) {
            text = text.trim();
            int lineEnd = text.indexOf('\n');
            // After the trim the text cannot start with a newline, so only a later line break cuts
            // it: "Shopping\nmilk" gives "Shopping".
            if (lineEnd > 0) {
                text = text.substring(0, lineEnd).trim();
            }
            // A first line of 45 chars keeps only its first 30.
            if (text.length() > 30) {
                text = text.substring(0, 30);
            }
            if (text.length() > 0) {
                return text;
            }
        }
        return "笔记";
    }

    /** A copy of the note; the attachment list is copied, its items are shared. */
    @Override
    public Note clone() {
        try {
            // Copies every field by reference; the new list below keeps the copy from sharing one
            // ArrayList with this note.
            Note copy = (Note) super.clone();
            if (attachment != null) {
                copy.attachment = new ArrayList<Attachment>(attachment);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because Note implements Cloneable; the AssertionError keeps the method
            // free of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Notes stuck on top first, then by ascending sort value. */
    @Override
    public int compareTo(Note another) {
        if (top != another.top) {
            // Descending by top: this.top 0 against another.top 1 gives 1, so this note sorts
            // after.
            return another.top - top;
        }
        // Double.compare gives a total order, so equal sort values tie at 0 and NaN does not break
        // sorting.
        return Double.compare(sort, another.sort);
    }

    /**
     * Equal when every stored column is equal, so that NoteDao writes only real changes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass, not instanceof, so an instance of a subclass is never equal to a plain Note.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Note other = (Note) o;
        // createTime, updateTime, editStatus and the parsed attachment list take no part in the
        // comparison.
        return TextUtils.equals(cid, other.cid) && TextUtils.equals(title, other.title)
                && TextUtils.equals(content, other.content)
                && TextUtils.equals(notebookCid, other.notebookCid) && top == other.top
                && type == other.type && Double.compare(sort, other.sort) == 0
                && version == other.version && TextUtils.equals(attachments, other.attachments);
    }

    @Override
    public int hashCode() {
        // Uses only cid, which equal notes always share, so the hash agrees with equals.
        return cid == null ? 0 : cid.hashCode();
    }

    /** The first parsed attachment, or null. */
    public Attachment getFirstAttachment() {
        if (attachment == null || attachment.isEmpty()) {
            return null;
        }
        return attachment.get(0);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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

    public String getNotebookCid() {
        return notebookCid;
    }

    public void setNotebookCid(String notebookCid) {
        this.notebookCid = notebookCid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getSort() {
        return sort;
    }

    public void setSort(double sort) {
        this.sort = sort;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Setting this list does not rewrite the attachments string, nor the other way round.
     */
    public ArrayList<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(ArrayList<Attachment> attachment) {
        this.attachment = attachment;
    }
}
