/*
 * Extends the local Note model with what the server's shared-note listing adds: creator identity,
 * notebook name, body images, praise state and counts, reply and read counts, share links, the
 * last reply and user auth. Parcelling writes Note's own fields first through the superclass, then
 * this class's fields in a fixed order, and the Parcel constructor reads them back the same way.
 * convertFromNote builds an instance from a plain Note, and getUpdateTimeStr formats its
 * timestamps for display. The two avatar getters fall back on each other.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.LastReply;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A shared note as the server lists it: the note with its creator, notebook, images, praises,
 * replies and read counts.
 */
public class NoteInfo extends Note {
    public static final Parcelable.Creator<NoteInfo> CREATOR = new NoteInfoCreator();

    private String createrId;
    private String createrName;
    private String createrPic;
    private String photo;
    private String schoolname;
    private String notebookName;
    private int openedState;
    private List<NoteImage> imgs;
    private int isPraise;
    private int praise_count;
    private int reply_count;
    private int readCount;
    private int readPersonCount;
    private String shareUrl;
    private String url;
    private String updateText;
    private LastReply lastReply;
    private UserAuth userAuth;
    private List<PraiseUser> praise_users;
    private FriendFlowerData flowerData;
    /**
     * Although it is transient, writeToParcel still writes this flag as 1 or 0, so it survives a
     * trip through a Parcel.
     */
    private transient boolean praiseing;

    public NoteInfo() {
    }

    /**
     * Calls super(in) first because writeToParcel writes Note's fields before these. Every read
     * below must keep the order and type of the matching write.
     */
    protected NoteInfo(Parcel in) {
        super(in);
        createrId = in.readString();
        createrName = in.readString();
        createrPic = in.readString();
        photo = in.readString();
        schoolname = in.readString();
        notebookName = in.readString();
        openedState = in.readInt();
        // createTypedArrayList pairs with writeTypedList; a list that was null when written comes
        // back null.
        imgs = in.createTypedArrayList(NoteImage.CREATOR);
        isPraise = in.readInt();
        praise_count = in.readInt();
        reply_count = in.readInt();
        readCount = in.readInt();
        readPersonCount = in.readInt();
        shareUrl = in.readString();
        url = in.readString();
        updateText = in.readString();
        // writeValue and writeList store type information for each object. The loader given here
        // resolves those classes when LastReply, UserAuth, PraiseUser and FriendFlowerData are
        // rebuilt.
        ClassLoader loader = getClass().getClassLoader();
        lastReply = (LastReply) in.readValue(loader);
        userAuth = (UserAuth) in.readValue(loader);
        // A fresh list is created and readList fills it, so praise_users is a list object after
        // unparcelling.
        praise_users = new ArrayList<PraiseUser>();
        in.readList(praise_users, loader);
        flowerData = (FriendFlowerData) in.readValue(loader);
        praiseing = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(createrId);
        dest.writeString(createrName);
        dest.writeString(createrPic);
        dest.writeString(photo);
        dest.writeString(schoolname);
        dest.writeString(notebookName);
        dest.writeInt(openedState);
        dest.writeTypedList(imgs);
        dest.writeInt(isPraise);
        dest.writeInt(praise_count);
        dest.writeInt(reply_count);
        dest.writeInt(readCount);
        dest.writeInt(readPersonCount);
        dest.writeString(shareUrl);
        dest.writeString(url);
        dest.writeString(updateText);
        dest.writeValue(lastReply);
        dest.writeValue(userAuth);
        dest.writeList(praise_users);
        dest.writeValue(flowerData);
        dest.writeInt(praiseing ? 1 : 0);
    }

    /**
     * A NoteInfo carrying the fields of a local note; the creator is left for the caller to set.
     */
    public static NoteInfo convertFromNote(Note note) {
        NoteInfo info = new NoteInfo();
        // A null note yields an empty NoteInfo rather than null, so callers can use the result
        // directly.
        if (note == null) {
            return info;
        }
        // Only the fields listed here are copied. Every NoteInfo-only field, such as the creator,
        // images and counts, stays at its default.
        info.setCid(note.getCid());
        info.setTitle(note.getTitle());
        info.setContent(note.getContent());
        info.setNotebookCid(note.getNotebookCid());
        info.setCreateTime(note.getCreateTime());
        info.setUpdateTime(note.getUpdateTime());
        info.setVersion(note.getVersion());
        info.setEditStatus(note.getEditStatus());
        info.setTop(note.getTop());
        info.setType(note.getType());
        info.setSort(note.getSort());
        info.setAttachments(note.getAttachments());
        info.setAttachment(note.getAttachment());
        return info;
    }

    /** The update time as yyyy-MM-dd HH:mm, or empty when unknown. */
    public String getUpdateTimeStr() {
        // Falls back to the create time when no update time is set. For example, updateTime 0 with
        // a positive createTime formats createTime, while both at 0 or below give an empty string.
        long time = getUpdateTime() > 0 ? getUpdateTime() : getCreateTime();
        if (time <= 0) {
            return "";
        }
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared. The device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    /**
     * Returns photo when createrPic is null, and getPhoto does the reverse. Either getter
     * therefore gives the avatar from whichever field the source filled, and is null only when
     * both are null.
     */
    public String getCreaterPic() {
        return createrPic != null ? createrPic : photo;
    }

    public void setCreaterPic(String createrPic) {
        this.createrPic = createrPic;
    }

    public String getPhoto() {
        return photo != null ? photo : createrPic;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getNotebookName() {
        return notebookName;
    }

    public void setNotebookName(String notebookName) {
        this.notebookName = notebookName;
    }

    public int getOpenedState() {
        return openedState;
    }

    public void setOpenedState(int openedState) {
        this.openedState = openedState;
    }

    public List<NoteImage> getImgs() {
        return imgs;
    }

    public void setImgs(List<NoteImage> imgs) {
        this.imgs = imgs;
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

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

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

    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
    }

    public FriendFlowerData getFlowerData() {
        return flowerData;
    }

    public void setFlowerData(FriendFlowerData flowerData) {
        this.flowerData = flowerData;
    }

    public boolean isPraiseing() {
        return praiseing;
    }

    public void setPraiseing(boolean praiseing) {
        this.praiseing = praiseing;
    }
}
