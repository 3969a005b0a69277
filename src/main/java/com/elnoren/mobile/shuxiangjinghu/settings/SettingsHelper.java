/*
 * Package-private class with only an empty no-argument constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

class SettingsHelper
{

    SettingsHelper()
    {
    }
}
