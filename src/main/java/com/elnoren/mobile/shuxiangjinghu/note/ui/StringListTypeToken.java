/*
 * Subclassing TypeToken with List<String> lets Gson recover the generic list type at runtime,
 * which a class literal cannot carry.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

 class StringListTypeToken extends TypeToken<List<String>> {
        final AbstractReplyActivity delegate;

       StringListTypeToken(AbstractReplyActivity delegate) {
            this.delegate = delegate;
        }
    }
