/*
 * Package-private class that declares no fields or methods.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

class SettingsPlaceholder {
}
