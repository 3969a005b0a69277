package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.JsonListParser;

import com.google.gson.reflect.TypeToken;

import java.util.List;

 /**
  * Subclassing keeps List<String> available to Gson at runtime despite erasure.
  */
 class StringListTypeToken extends TypeToken<List<String>> {
        final JsonListParser delegate;

       StringListTypeToken(JsonListParser delegate) {
            this.delegate = delegate;
        }
    }
