/*
 * Empty class with no state; instances carry only their type.
 */
package com.elnoren.mobile.shuxiangjinghu.note.wrapper;

public class NoteSeparator {}
