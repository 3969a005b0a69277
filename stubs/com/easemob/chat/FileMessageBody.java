// Stand-in for the Easemob chat SDK (com.easemob.chat): body of a message that carries a file:
// its name, local path, remote address and the callback of its download.
package com.easemob.chat;

import android.os.Parcel;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    String fileName;
    String localUrl;
    String remoteUrl;
    transient EMCallBack downloadCallback;

    FileMessageBody() {
    }

    FileMessageBody(Parcel source) {
        fileName = source.readString();
        localUrl = source.readString();
        remoteUrl = source.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /** Told about the progress and the end of this body's download (EMChatManager.asyncFetchMessage). */
    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }

    EMCallBack getDownloadCallback() {
        return downloadCallback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
    }
}
