/*
 * Describes one conversation entry by its id, type, update time, folder and deletion flag, and can
 * be written to and read back from an Android Parcel. equals and hashCode take their identity from
 * the effective id and the type. A static helper maps a conversation type code to an item type.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * 对话框
 */
public class ConversationItem implements Parcelable {

	private String id;// 对话框Id
	private String msgId;// 消息id，非空时优先作为对话框Id
	private int type;// 对话框类型
	private long updateTime;// 对话框更新时间
	private String folderId;// 对话框文件夹id
	private int isDelConversation;//已删除的对话

	public String getId() {
		// A non-empty msgId overrides id. For example, id "a" with msgId "m" gives "m", so setId
		// changes nothing visible here while msgId is set.
		if (!TextUtils.isEmpty(msgId))return msgId;
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getIsDelConversation() {
		return isDelConversation;
	}

	public void setIsDelConversation(int isDelConversation) {
		this.isDelConversation = isDelConversation;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ConversationItem that = (ConversationItem) o;

		if (type != that.type) return false;
		// Compares the effective ids from getId, not the raw id fields, so two items with
		// different ids but the same msgId and type are equal.
		return getId() != null ? getId().equals(that.getId()) : that.getId() == null;

	}

	@Override
	public int hashCode() {
		// Uses getId and type just as equals does, so equal items always get the same hash.
		int result = getId() != null ? getId().hashCode() : 0;
		result = 31 * result + type;
		return result;
	}

	public static int getTypeFromConversionType(int conversionType) {

		int type;
		// Codes 2 and 11 both give 1002, and code 1 gives 1001. Any other code is passed to
		// ConversationInfo.convertToMessageSpeciesType.
		if (conversionType == 2 || conversionType == 11) {
			type = 1002;
		} else if (conversionType == 1) {
			type = 1001;
		} else {
			type = ConversationInfo.convertToMessageSpeciesType(conversionType);
		}
		return type;
	}

	public ConversationItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these values back by position, so its order must match this
		// order exactly.
		dest.writeString(this.id);
		dest.writeString(this.msgId);
		dest.writeInt(this.type);
		dest.writeLong(this.updateTime);
		dest.writeString(this.folderId);
		dest.writeInt(this.isDelConversation);
	}

	protected ConversationItem(Parcel in) {
		this.id = in.readString();
		this.msgId = in.readString();
		this.type = in.readInt();
		this.updateTime = in.readLong();
		this.folderId = in.readString();
		this.isDelConversation = in.readInt();
	}

	/**
	 * Android reads this static field to rebuild items, and ConversationItemCreator calls the
	 * protected Parcel constructor.
	 */
	public static final Creator<ConversationItem> CREATOR = new ConversationItemCreator();
}
