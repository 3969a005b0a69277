/*
 * Carries a reply id and its top flag between Android components by writing both ints to a Parcel
 * and reading them back in the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to pinning or unpinning a notice reply: the reply and its new top flag.
 */
public class NoticeReplyTopResult implements Parcelable {
    private int replyId;
    private int top;

    public NoticeReplyTopResult() {
    }

    @SuppressWarnings("unchecked")
    public NoticeReplyTopResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // Values come back in the order writeToParcel wrote them, replyId then top. readValue
        // gives a boxed Integer that is unboxed here, so changing the order on either side breaks
        // the read.
        replyId = (Integer) in.readValue(loader);
        top = (Integer) in.readValue(loader);
    }

    /**
     * The Parcelable contract looks up this static field to rebuild instances; newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<NoticeReplyTopResult> CREATOR = new Parcelable.Creator<NoticeReplyTopResult>() {
        @Override
        public NoticeReplyTopResult createFromParcel(Parcel source) {
            return new NoticeReplyTopResult(source);
        }

        @Override
        public NoticeReplyTopResult[] newArray(int size) {
            return new NoticeReplyTopResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(replyId);
        dest.writeValue(top);
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
