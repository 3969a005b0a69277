/*
 * Parcelable value holding an email to forward: subject, body text and three recipient arrays for
 * to, copy and blind copy. Fields are written and read as two strings followed by three string
 * arrays, so writeToParcel and the Parcel constructor must keep the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**邮件转发*/
public class ForwardEmail implements Parcelable {
	public static final Parcelable.Creator<ForwardEmail> CREATOR = new ForwardEmailCreator();
	/**邮件主题*/
	String subject;
	/**邮件内容*/
	String content;
	/**收件人*/
	String[] addressRecievers;
	/**抄送人*/
	String[] addressCopyTos;
	/**密送*/
	String[] addressSecretTo;
	
	
	public String[] getAddressCopyTos() {
		return addressCopyTos;
	}
	public void setAddressCopyTos(String[] addressCopyTos) {
		this.addressCopyTos = addressCopyTos;
	}
	public String[] getAddressRecievers() {
		return addressRecievers;
	}
	public void setAddressRecievers(String[] addressRecievers) {
		this.addressRecievers = addressRecievers;
	}
	public String[] getAddressSecretTo() {
		return addressSecretTo;
	}
	public void setAddressSecretTo(String[] addressSecretTo) {
		this.addressSecretTo = addressSecretTo;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.subject);
		dest.writeString(this.content);
		// A null array is written as a -1 length and createStringArray then returns null, so unset
		// recipient lists stay null after unparceling rather than becoming empty.
		dest.writeStringArray(this.addressRecievers);
		dest.writeStringArray(this.addressCopyTos);
		dest.writeStringArray(this.addressSecretTo);
	}

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ForwardEmail() {
	}

	protected ForwardEmail(Parcel in) {
		this.subject = in.readString();
		this.content = in.readString();
		this.addressRecievers = in.createStringArray();
		this.addressCopyTos = in.createStringArray();
		this.addressSecretTo = in.createStringArray();
	}

}
