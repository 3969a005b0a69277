/*
 * Marker type with no state; it only supplies a distinct class.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.holder;

public class EmptyContactHolderB {
    public EmptyContactHolderB() {
    }
}
