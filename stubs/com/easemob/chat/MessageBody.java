// Stand-in for the Easemob chat SDK (com.easemob.chat): content of a chat message; parcelable so
// that a body can be handed on in a Bundle (forwarding).
package com.easemob.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
