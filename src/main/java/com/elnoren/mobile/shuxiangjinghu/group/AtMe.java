/*
 * Holds one mention record: its type, the group, notebook and reply it relates to, the attached
 * images and a read flag. The Parcel constructor and writeToParcel must handle the six fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AtMe implements Parcelable {
    /**
     * AtMeAdapter labels type 2 as a notebook mention and type 3 as a notice; any other value
     * shows the group name.
     */
    private int atType;
    private Circle circle;
    private NoteBook notebook;
    private TopicReply reply;
    /**
     * AtMeAdapter shows the first of these images and falls back to the reply's images when this
     * list is null or empty.
     */
    private List<TopicImage> img_data;
    /**
     * AtMeAdapter shows the unread marker for 0 and sets the value to 1 when the row is tapped.
     */
    private int isRead;

    public AtMe() {
    }


    @SuppressWarnings("unchecked")
    public AtMe(Parcel in) {
        // The class's own loader lets readValue rebuild the nested Circle, NoteBook, TopicReply
        // and list objects. Each read must follow writeToParcel's order exactly.
        ClassLoader loader = getClass().getClassLoader();
        // writeValue boxed the int, so it comes back as an Integer and is unboxed here; the same
        // holds for isRead.
        atType = (Integer) in.readValue(loader);
        circle = (Circle) in.readValue(loader);
        notebook = (NoteBook) in.readValue(loader);
        reply = (TopicReply) in.readValue(loader);
        img_data = (List) in.readValue(loader);
        isRead = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<AtMe> CREATOR = new Parcelable.Creator<AtMe>() {
        @Override
        public AtMe createFromParcel(Parcel source) {
            return new AtMe(source);
        }

        @Override
        public AtMe[] newArray(int size) {
            return new AtMe[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(atType);
        dest.writeValue(circle);
        dest.writeValue(notebook);
        dest.writeValue(reply);
        dest.writeValue(img_data);
        dest.writeValue(isRead);
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public NoteBook getNotebook() {
        return notebook;
    }

    public void setNotebook(NoteBook notebook) {
        this.notebook = notebook;
    }

    public TopicReply getReply() {
        return reply;
    }

    public void setReply(TopicReply reply) {
        this.reply = reply;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
