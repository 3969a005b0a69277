/*
 * Holds a single greeting text and can be written to and read back from an Android Parcel as one
 * string.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包祝福语
 */
public class RedPacketBless implements Parcelable {


	/**
	 * 祝福语
	 */
	private String bless;

	public String getBless() {
		return bless;
	}

	public void setBless(String bless) {
		this.bless = bless;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bless);
	}

	public RedPacketBless() {
	}

	protected RedPacketBless(Parcel in) {
		this.bless = in.readString();
	}

	/**
	 * Android reads this static field to rebuild instances, and RedPacketBlessCreator calls the
	 * protected Parcel constructor.
	 */
	public static final Creator<RedPacketBless> CREATOR = new RedPacketBlessCreator();
}
