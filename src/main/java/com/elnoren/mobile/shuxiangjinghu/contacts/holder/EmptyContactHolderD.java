/*
 * Marker type with no fields or behaviour beyond its class.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.holder;

public class EmptyContactHolderD {
    public EmptyContactHolderD() {
    }
}
