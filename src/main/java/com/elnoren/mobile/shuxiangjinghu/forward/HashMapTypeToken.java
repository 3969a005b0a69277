/*
 * Gson type token for a HashMap with String keys and Object values.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
