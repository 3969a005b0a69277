/*
 * Gson type token whose subclass captures List<String>, for deserializing lists of strings.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken2 extends TypeToken<List<String>> {

    final NoteTopicFragment owner;

    StringListTypeToken2(NoteTopicFragment fragment) {
        this.owner = fragment;
    }
}
