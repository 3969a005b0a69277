/*
 * Parcelable bundle of what is being forwarded: a source type, a forward mode, the SourceData item
 * and its attachment list. The editor activities read it from the "forwardParams" extra, copy
 * sourceType into the destination info and seed the initial attachments from attachmentList.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.List;

public class ForwardParams implements Parcelable {
    /**
     * 来源类型
     */
    private int sourceType;
    /**
     * Carried through the Parcel but not read by either editor activity here.
     */
    private int forwardMode;
    /**
     * 转发源数据
     */
    private SourceData sourceData;
    /**
     * 转发源附件
     */
    private List<Attachment> attachmentList;


    public ForwardParams() {
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getForwardMode() {
        return forwardMode;
    }

    public void setForwardMode(int forwardMode) {
        this.forwardMode = forwardMode;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public void setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }


    protected ForwardParams(Parcel in) {
        sourceType = in.readInt();
        forwardMode = in.readInt();
        // writeParcelable stores the class name before the data, so reading needs a class loader
        // that can resolve SourceData; a null sourceData round-trips as null.
        sourceData = in.readParcelable(SourceData.class.getClassLoader());
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        dest.writeInt(forwardMode);
        dest.writeParcelable(sourceData, flags);
        dest.writeTypedList(attachmentList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ForwardParams> CREATOR = new ForwardParamsCreator();
}
