/*
 * Holds an int type, an int isRecom, a createId string and three nested objects, topic, note and
 * circle, which Gson fills from JSON keys of the same names. The Parcel constructor reads the six
 * values back in the order writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class DynamicDataInfo implements Parcelable {
    /**
     * Stays 0 when the key is absent. type and the three nested objects are set independently, and
     * any of topic, note or circle may be null.
     */
    private int type;
    private int isRecom;
    private String createId;
    private Topic4Newest topic;
    private NoteInfo note;
    private Group4Newest circle;

    public DynamicDataInfo() {
    }


    /**
     * type and isRecom come back as Integers boxed by writeValue and are unboxed by the casts. The
     * nested objects are rebuilt through their own classes, found with this class's loader.
     */
    @SuppressWarnings("unchecked")
    public DynamicDataInfo(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        type = (Integer) in.readValue(loader);
        isRecom = (Integer) in.readValue(loader);
        createId = (String) in.readValue(loader);
        topic = (Topic4Newest) in.readValue(loader);
        note = (NoteInfo) in.readValue(loader);
        circle = (Group4Newest) in.readValue(loader);
    }

    public static final Parcelable.Creator<DynamicDataInfo> CREATOR = new DynamicDataInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must stay in step with the Parcel constructor. topic, note and circle must each
     * be a type Parcel.writeValue accepts, or the call throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(isRecom);
        dest.writeValue(createId);
        dest.writeValue(topic);
        dest.writeValue(note);
        dest.writeValue(circle);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(int isRecom) {
        this.isRecom = isRecom;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public Topic4Newest getTopic() {
        return topic;
    }

    public void setTopic(Topic4Newest topic) {
        this.topic = topic;
    }

    public NoteInfo getNote() {
        return note;
    }

    public void setNote(NoteInfo note) {
        this.note = note;
    }

    public Group4Newest getCircle() {
        return circle;
    }

    public void setCircle(Group4Newest circle) {
        this.circle = circle;
    }
}
