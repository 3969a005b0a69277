// Stand-in for the maker's course platform (com.elnoren.fanya.aphone.ui.chapter): the chapters loaded for the signed-in user, dropped at sign-out.
package com.elnoren.fanya.aphone.ui.chapter;

import java.util.HashMap;
import java.util.Map;

public class ChapterCache {

    private static final Map<String, String> chapters = new HashMap<String, String>();

    public static synchronized void clear() {
        chapters.clear();
    }
}
