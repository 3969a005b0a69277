/*
 * Turns a Parcel back into an AttVoice through its Parcel constructor; newArray returns an array
 * of null slots.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttVoiceCreator implements Parcelable.Creator<AttVoice> {
	@Override
	public AttVoice createFromParcel(Parcel source) {
		return new AttVoice(source);
	}

	@Override
	public AttVoice[] newArray(int size) {
		return new AttVoice[size];
	}
}
