// Stand-in for the maker's loader library (com.fanzhou.loader): one page of parsed list items (a TList whose list starts empty).
package com.fanzhou.loader;

import com.fanzhou.to.TList;

import java.util.ArrayList;

public class ListData<T> extends TList<T> {

    public ListData() {
        setList(new ArrayList<T>());
    }
}
