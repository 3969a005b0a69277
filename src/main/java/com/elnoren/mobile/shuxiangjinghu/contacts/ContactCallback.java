package com.elnoren.mobile.shuxiangjinghu.contacts;

/**
 * Told when a contact asked for by uid has been fetched (onSuccess with the contact) or could not
 * be (onFailure).
 */
public interface ContactCallback {

    void onSuccess(ContactPersonInfo contact);

    void onFailure();
}
