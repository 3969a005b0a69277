/*
 * Holds a group's permission and visibility settings as 23 int values, one per named action or
 * section. Gson fills them from the server JSON, and a key missing there leaves its field at 0.
 * The Parcel constructor and writeToParcel carry all 23 values in one shared order. Because every
 * value is an int, a mismatch in that order would not fail; it would only move settings into the
 * wrong fields.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupAuth implements Parcelable {
    /**
     * Each flag is a plain int; the class itself never reads meaning into the values, it only
     * stores and transports them.
     */
    private int quit;
    private int dismiss;
    private int delMem;
    private int join;
    private int addManager;
    private int modifyDataFolder;
    private int delDataFolder;
    private int showAnnouncement;
    private int showDataFolder;
    private int showCmem;
    private int showGroupChat;
    private int showNotice;
    private int modifyTopicFolder;
    private int delTopicFolder;
    private int groupChat;
    private int addTopicFolder;
    private int sendNotice;
    private int addData;
    private int modifyName;
    private int addMem;
    private int modifyExpose;
    private int showBarcode;
    /**
     * This is the last declared field, and the declaration order matches the Parcel order, which
     * keeps the two lists easy to compare.
     */
    private int addDataFolder;

    public GroupAuth() {
    }


    /**
     * Reads the 23 values back in exactly the order writeToParcel wrote them. Each readValue
     * returns a boxed Integer that the cast unboxes; the loader plays no part for Integer values.
     */
    @SuppressWarnings("unchecked")
    public GroupAuth(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        quit = (Integer) in.readValue(loader);
        dismiss = (Integer) in.readValue(loader);
        delMem = (Integer) in.readValue(loader);
        join = (Integer) in.readValue(loader);
        addManager = (Integer) in.readValue(loader);
        modifyDataFolder = (Integer) in.readValue(loader);
        delDataFolder = (Integer) in.readValue(loader);
        showAnnouncement = (Integer) in.readValue(loader);
        showDataFolder = (Integer) in.readValue(loader);
        showCmem = (Integer) in.readValue(loader);
        showGroupChat = (Integer) in.readValue(loader);
        // An example of the order rule: if writeToParcel wrote showNotice before showGroupChat,
        // this line would get the showGroupChat value and the line above would get the showNotice
        // value, with no exception.
        showNotice = (Integer) in.readValue(loader);
        modifyTopicFolder = (Integer) in.readValue(loader);
        delTopicFolder = (Integer) in.readValue(loader);
        groupChat = (Integer) in.readValue(loader);
        addTopicFolder = (Integer) in.readValue(loader);
        sendNotice = (Integer) in.readValue(loader);
        addData = (Integer) in.readValue(loader);
        modifyName = (Integer) in.readValue(loader);
        addMem = (Integer) in.readValue(loader);
        modifyExpose = (Integer) in.readValue(loader);
        showBarcode = (Integer) in.readValue(loader);
        // This is the last of the 23 reads. A field added after addDataFolder has to be read here
        // and written at the end of writeToParcel, or the values read after it from the same
        // Parcel would be shifted.
        addDataFolder = (Integer) in.readValue(loader);
    }

    /**
     * The Parcel framework needs this static CREATOR to read the type; createFromParcel passes the
     * work to the Parcel constructor, and newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<GroupAuth> CREATOR = new Parcelable.Creator<GroupAuth>() {
        @Override
        public GroupAuth createFromParcel(Parcel source) {
            return new GroupAuth(source);
        }

        @Override
        public GroupAuth[] newArray(int size) {
            return new GroupAuth[size];
        }
    };

    /**
     * 0, because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 23 ints in declaration order. writeValue autoboxes each one to Integer and puts a
     * type tag in front of it, which lets the constructor use readValue and cast the result back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(quit);
        dest.writeValue(dismiss);
        dest.writeValue(delMem);
        dest.writeValue(join);
        dest.writeValue(addManager);
        dest.writeValue(modifyDataFolder);
        dest.writeValue(delDataFolder);
        dest.writeValue(showAnnouncement);
        dest.writeValue(showDataFolder);
        dest.writeValue(showCmem);
        dest.writeValue(showGroupChat);
        dest.writeValue(showNotice);
        dest.writeValue(modifyTopicFolder);
        dest.writeValue(delTopicFolder);
        dest.writeValue(groupChat);
        dest.writeValue(addTopicFolder);
        dest.writeValue(sendNotice);
        dest.writeValue(addData);
        dest.writeValue(modifyName);
        dest.writeValue(addMem);
        dest.writeValue(modifyExpose);
        dest.writeValue(showBarcode);
        dest.writeValue(addDataFolder);
    }

    /**
     * Gson sets the fields directly by reflection, so parsing does not need these accessors;
     * renaming a field changes the JSON key it matches.
     */
    public int getQuit() {
        return quit;
    }

    /**
     * A setter changes only this instance; a copy rebuilt from a Parcel keeps the values it had
     * when it was written.
     */
    public void setQuit(int quit) {
        this.quit = quit;
    }

    public int getDismiss() {
        return dismiss;
    }

    public void setDismiss(int dismiss) {
        this.dismiss = dismiss;
    }

    public int getDelMem() {
        return delMem;
    }

    public void setDelMem(int delMem) {
        this.delMem = delMem;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getAddManager() {
        return addManager;
    }

    public void setAddManager(int addManager) {
        this.addManager = addManager;
    }

    public int getModifyDataFolder() {
        return modifyDataFolder;
    }

    public void setModifyDataFolder(int modifyDataFolder) {
        this.modifyDataFolder = modifyDataFolder;
    }

    public int getDelDataFolder() {
        return delDataFolder;
    }

    public void setDelDataFolder(int delDataFolder) {
        this.delDataFolder = delDataFolder;
    }

    public int getShowAnnouncement() {
        return showAnnouncement;
    }

    public void setShowAnnouncement(int showAnnouncement) {
        this.showAnnouncement = showAnnouncement;
    }

    public int getShowDataFolder() {
        return showDataFolder;
    }

    public void setShowDataFolder(int showDataFolder) {
        this.showDataFolder = showDataFolder;
    }

    public int getShowCmem() {
        return showCmem;
    }

    public void setShowCmem(int showCmem) {
        this.showCmem = showCmem;
    }

    public int getShowGroupChat() {
        return showGroupChat;
    }

    public void setShowGroupChat(int showGroupChat) {
        this.showGroupChat = showGroupChat;
    }

    public int getShowNotice() {
        return showNotice;
    }

    public void setShowNotice(int showNotice) {
        this.showNotice = showNotice;
    }

    public int getModifyTopicFolder() {
        return modifyTopicFolder;
    }

    public void setModifyTopicFolder(int modifyTopicFolder) {
        this.modifyTopicFolder = modifyTopicFolder;
    }

    public int getDelTopicFolder() {
        return delTopicFolder;
    }

    public void setDelTopicFolder(int delTopicFolder) {
        this.delTopicFolder = delTopicFolder;
    }

    public int getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(int groupChat) {
        this.groupChat = groupChat;
    }

    public int getAddTopicFolder() {
        return addTopicFolder;
    }

    public void setAddTopicFolder(int addTopicFolder) {
        this.addTopicFolder = addTopicFolder;
    }

    public int getSendNotice() {
        return sendNotice;
    }

    public void setSendNotice(int sendNotice) {
        this.sendNotice = sendNotice;
    }

    public int getAddData() {
        return addData;
    }

    public void setAddData(int addData) {
        this.addData = addData;
    }

    public int getModifyName() {
        return modifyName;
    }

    public void setModifyName(int modifyName) {
        this.modifyName = modifyName;
    }

    public int getAddMem() {
        return addMem;
    }

    public void setAddMem(int addMem) {
        this.addMem = addMem;
    }

    public int getModifyExpose() {
        return modifyExpose;
    }

    public void setModifyExpose(int modifyExpose) {
        this.modifyExpose = modifyExpose;
    }

    public int getShowBarcode() {
        return showBarcode;
    }

    public void setShowBarcode(int showBarcode) {
        this.showBarcode = showBarcode;
    }

    public int getAddDataFolder() {
        return addDataFolder;
    }

    public void setAddDataFolder(int addDataFolder) {
        this.addDataFolder = addDataFolder;
    }
}
