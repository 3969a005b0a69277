/*
 * Groups three permission objects for one user and parcels them as nested Parcelables in a fixed
 * order: operation, group, then reply.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAuth implements Parcelable{
    private OperationAuth operationAuth;
    private GroupAuth groupAuth;
    private ReplyAuth replyAuth;

    public UserAuth() {
    }

    /**
     * Reads in the same order writeToParcel writes; each nested object uses its own class loader,
     * and one written as null comes back as null.
     */
    public UserAuth(Parcel in) {
        operationAuth = in.readParcelable(OperationAuth.class.getClassLoader());
        groupAuth = in.readParcelable(GroupAuth.class.getClassLoader());
        replyAuth = in.readParcelable(ReplyAuth.class.getClassLoader());
    }

    /**
     * Public static CREATOR is the field Android looks up to unparcel UserAuth.
     */
    public static final Creator<UserAuth> CREATOR = new UserAuthCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is forwarded to each nested object.
        dest.writeParcelable(operationAuth,flags);
        dest.writeParcelable(groupAuth,flags);
        dest.writeParcelable(replyAuth,flags);
    }

    public ReplyAuth getReplyAuth() {
        return replyAuth;
    }

    public void setReplyAuth(ReplyAuth replyAuth) {
        this.replyAuth = replyAuth;
    }

    public OperationAuth getOperationAuth() {
        return operationAuth;
    }

    public void setOperationAuth(OperationAuth operationAuth) {
        this.operationAuth = operationAuth;
    }

    public GroupAuth getGroupAuth() {
        return groupAuth;
    }

    public void setGroupAuth(GroupAuth groupAuth) {
        this.groupAuth = groupAuth;
    }
}
