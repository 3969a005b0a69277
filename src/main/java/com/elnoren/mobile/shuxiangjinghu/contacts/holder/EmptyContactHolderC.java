/*
 * Stateless marker type whose only use is being a distinct class.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.holder;

public class EmptyContactHolderC {
    public EmptyContactHolderC() {
    }
}
