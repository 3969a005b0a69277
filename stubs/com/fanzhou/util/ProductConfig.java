// Stand-in for the maker's utility library (com.fanzhou.util): the product id that the maker's servers know this app by.
package com.fanzhou.util;

public class ProductConfig {

    public static int productId = 3;
}
