/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

class EmptyPlaceholder {
}
