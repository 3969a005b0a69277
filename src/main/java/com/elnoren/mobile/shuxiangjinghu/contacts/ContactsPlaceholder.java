/*
 * Declares an empty public class that holds no state or methods.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

public class ContactsPlaceholder {
}
