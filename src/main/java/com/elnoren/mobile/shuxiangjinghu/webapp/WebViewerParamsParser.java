package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.text.TextUtils;

import com.elnoren.document.Book;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads what a web page hands the app as JSON: the page to open (WebViewerParams, the keys being
 * its field names), a book (Book's field names; its type from the file extension when not given)
 * and a class list.
 */
public class WebViewerParamsParser {
    static final String CLAZZ_INFO_CLASS = "com.elnoren.mobile.shuxiangjinghu.fanya.ClazzInfo";
    private static final Gson GSON = new Gson();

    /** null when the text is empty or not JSON. */
    public static WebViewerParams parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, WebViewerParams.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static WebViewerParams parseParams(String json) {
        return parse(json);
    }

    public static Book parseBook(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Book book = GSON.fromJson(json, Book.class);
            if (book != null && book.bookType < 0 && !TextUtils.isEmpty(book.bookProtocol)) {
                String path = book.bookProtocol;
                int dot = path.lastIndexOf('.');
                if (dot > 0) {
                    book.bookType = Book.getBookType(path.substring(dot + 1));
                }
            }
            return book;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The classes of {"clazzList":[...]} (or a bare array), each read into the course platform's
     * class type. An empty list when there are none.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> parseClazzList(String json) {
        ArrayList<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(CLAZZ_INFO_CLASS);
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("clazzList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(GSON.fromJson(array.get(i).toString(), type));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
