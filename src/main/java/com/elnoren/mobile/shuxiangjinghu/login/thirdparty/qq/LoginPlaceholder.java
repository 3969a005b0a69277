/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty.qq;

class LoginPlaceholder {
}
