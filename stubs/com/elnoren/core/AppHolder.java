// Stand-in for the maker's core library (com.elnoren.core): holds the application context for code without one.
package com.elnoren.core;

import android.content.Context;

public class AppHolder {

    /** Set by ElnorenApplication.onCreate. */
    public static Context appContext;
}
