/*
 * Carries a chat message body together with its message type so the pair can travel between
 * Android components as a Parcelable. The type is flattened to its enum constant name (or null)
 * and the body is written as a nested Parcelable. The Parcel constructor reads both back in that
 * same order.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;

/**
 * A message body to forward or send, with its message type (text, image, ...).
 */
public class ChatMessageBody implements Parcelable {

    private EMMessage.Type type;
    private MessageBody messageBody;

    public ChatMessageBody() {
    }

    public EMMessage.Type getType() {
        return type;
    }

    public void setType(EMMessage.Type type) {
        this.type = type;
    }

    public MessageBody getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(MessageBody messageBody) {
        this.messageBody = messageBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type != null ? type.name() : null);
        dest.writeParcelable(messageBody, flags);
    }

    ChatMessageBody(Parcel in) {
        String typeName = in.readString();
        // A name that matches no constant makes valueOf throw, so the writer and the reader must
        // share the same enum constants.
        this.type = typeName != null ? EMMessage.Type.valueOf(typeName) : null;
        this.messageBody = in.readParcelable(MessageBody.class.getClassLoader());
    }

    public static final Creator<ChatMessageBody> CREATOR = new ChatMessageBodyCreator();
}
