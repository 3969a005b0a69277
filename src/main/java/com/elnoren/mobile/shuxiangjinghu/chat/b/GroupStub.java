/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class GroupStub {

}
