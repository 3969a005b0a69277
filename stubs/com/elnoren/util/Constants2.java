// Stand-in for the maker's utility module (com.elnoren.util): shared intent actions.
package com.elnoren.util;

public class Constants2 {

    /** Action that opens the book store. */
    public static final String BOOKSTORE_ACTION = StoragePaths.PACKAGE_NAME + ".action.BOOKSTORE";
}
