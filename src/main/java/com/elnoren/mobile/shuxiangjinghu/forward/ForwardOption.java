/*
 * Parcelable entry for one forward target shown in a list: two icon strings, an option key and an
 * availability flag. ForwardOptionSortActivity matches entries by the option string and drops
 * unavailable ones from its list, except for three listed keys.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardOption implements Parcelable {
	private String icon;
	private String disabledIcon;
	private String option;
	
	private boolean available;
	
	public ForwardOption() {
	}

	/**
	 * Leaves available at its default false, so an option built this way counts as unavailable
	 * until setAvailable(true) is called.
	 */
	public ForwardOption(String icon, String disabledIcon, String option) {
		this.icon = icon;
		this.disabledIcon = disabledIcon;
		this.option = option;
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDisabledIcon() {
		return disabledIcon;
	}
	public void setDisabledIcon(String disabledIcon) {
		this.disabledIcon = disabledIcon;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}


	protected ForwardOption(Parcel in) {
		icon = in.readString();
		disabledIcon = in.readString();
		option = in.readString();
		// The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
		// true.
		available = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(icon);
		dest.writeString(disabledIcon);
		dest.writeString(option);
		dest.writeByte((byte) (available ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ForwardOption> CREATOR = new ForwardOptionCreator();
}
