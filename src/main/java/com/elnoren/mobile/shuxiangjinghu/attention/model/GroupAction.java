/*
 * Parcelable form of one group feed entry. writeToParcel writes all nine fields with writeValue,
 * and the Parcel constructor reads them back in exactly the same order. Swapping or adding a field
 * on one side only would misread every value after it. Scalars are boxed on the way out and
 * unboxed on the way in. circle, topic and invitation are nested objects that readValue rebuilds
 * with this class's loader.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * One entry of the attention feed of groups: who (uid, uname, pic) did what (action) in which group (circle) to which topic, reply or comment, and when.
 */
public class GroupAction implements Parcelable {
    private int uid;
    private String uname;
    private String pic;
    private int action;
    private Group circle;
    private ActionTopic topic;
    private String reply;
    private ActionInvitation invitation;
    private long insertTime;

    public GroupAction() {
    }

    @SuppressWarnings("unchecked")
    public GroupAction(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // uid and action come back as Integer and insertTime as Long, matching how writeValue
        // boxes an int and a long; a Long read into an Integer cast would throw
        // ClassCastException.
        uid = (Integer) in.readValue(loader);
        uname = (String) in.readValue(loader);
        pic = (String) in.readValue(loader);
        action = (Integer) in.readValue(loader);
        // writeValue can write circle only if Group is a type Parcel supports, such as Parcelable
        // or Serializable; otherwise writeToParcel throws.
        circle = (Group) in.readValue(loader);
        // topic and invitation are nested Parcelables; a null one is written as null and read back
        // as null.
        topic = (ActionTopic) in.readValue(loader);
        // The reply text is a plain string, separate from the invitation object.
        reply = (String) in.readValue(loader);
        invitation = (ActionInvitation) in.readValue(loader);
        insertTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupAction> CREATOR = new Parcelable.Creator<GroupAction>() {
        @Override
        public GroupAction createFromParcel(Parcel source) {
            return new GroupAction(source);
        }

        @Override
        public GroupAction[] newArray(int size) {
            return new GroupAction[size];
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
        dest.writeValue(pic);
        dest.writeValue(action);
        dest.writeValue(circle);
        dest.writeValue(topic);
        dest.writeValue(reply);
        dest.writeValue(invitation);
        dest.writeValue(insertTime);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Group getCircle() {
        return circle;
    }

    public void setCircle(Group circle) {
        this.circle = circle;
    }

    public ActionTopic getTopic() {
        return topic;
    }

    public void setTopic(ActionTopic topic) {
        this.topic = topic;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public ActionInvitation getInvitation() {
        return invitation;
    }

    public void setInvitation(ActionInvitation invitation) {
        this.invitation = invitation;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
