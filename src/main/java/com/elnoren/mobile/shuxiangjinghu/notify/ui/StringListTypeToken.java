/*
 * Gson type token for List<String>; the subclass keeps the generic type available at runtime for
 * deserialization.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import java.util.List;

class StringListTypeToken extends com.google.gson.reflect.TypeToken<List<String>> {
    final NoticeDetailFragment outer;

    StringListTypeToken(NoticeDetailFragment outer) {
        super();
        this.outer = outer;
    }
}
