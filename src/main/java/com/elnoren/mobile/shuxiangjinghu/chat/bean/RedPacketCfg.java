/*
 * Holds a fee, a size and a preformatted fee string, and can be written to and read back from an
 * Android Parcel.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包配置
 */
public class RedPacketCfg implements Parcelable {


	/**
	 * 费用
	 */
	private int fee;

	private int size;

	/**
	 * 费用格式化输出
	 */
	private String formartFee;

	public int getFee() {
		return fee;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFormartFee() {
		return formartFee;
	}

	public void setFormartFee(String formartFee) {
		this.formartFee = formartFee;
	}

	public RedPacketCfg(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes two ints and then a string. The Parcel constructor must read them in the same
		// order, or fee and size would swap.
		dest.writeInt(this.fee);
		dest.writeInt(this.size);
		dest.writeString(this.formartFee);
	}

	protected RedPacketCfg(Parcel in) {
		this.fee = in.readInt();
		this.size = in.readInt();
		this.formartFee = in.readString();
	}

	/**
	 * Android reads this static field to rebuild instances, and RedPacketCfgCreator calls the
	 * protected Parcel constructor.
	 */
	public static final Creator<RedPacketCfg> CREATOR = new RedPacketCfgCreator();
}
