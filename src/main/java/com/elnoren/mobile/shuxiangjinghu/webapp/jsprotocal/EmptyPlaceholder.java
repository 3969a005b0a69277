/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

class EmptyPlaceholder {
}
