/*
 * Gson type token for HashMap<String, Object>, used by TransferInfoProtocol to read a JSON
 * description into a map.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import java.util.HashMap;

class HashMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, Object>> {
    final TransferInfoProtocol owner;

    HashMapTypeToken(TransferInfoProtocol owner) {
        super();
        this.owner = owner;
    }
}
