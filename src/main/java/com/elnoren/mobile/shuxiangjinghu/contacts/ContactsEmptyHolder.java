/*
 * Declares an empty public class with no fields or behavior.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

public class ContactsEmptyHolder {
}
