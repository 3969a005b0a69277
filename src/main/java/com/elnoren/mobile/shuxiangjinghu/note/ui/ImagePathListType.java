package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the image path list kept in a reply draft, for Gson.
 */
class ImagePathListType extends TypeToken<List<String>> {
    final NoteTopicFragment fragment;

    ImagePathListType(NoteTopicFragment fragment) {
        this.fragment = fragment;
    }
}
