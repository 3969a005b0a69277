/*
 * Gson type token that captures List<ForwardOption>, so a JSON array can be deserialized with its
 * element type kept.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ForwardOptionListTypeToken extends TypeToken<List<ForwardOption>> {
    final ForwardActivity activity;

    ForwardOptionListTypeToken(ForwardActivity activity) {
        this.activity = activity;
    }
}
