/*
 * An empty package-private class that declares no fields or methods.
 */
package com.elnoren.mobile.shuxiangjinghu.login.a.c;

class Holder {
}
