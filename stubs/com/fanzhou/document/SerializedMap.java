// Stand-in for the maker's document library (com.fanzhou.document): a Map wrapped so it can travel in a Bundle or Intent.
package com.fanzhou.document;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SerializedMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<K, V> map;

    public SerializedMap(Map<K, V> map) {
        this.map = map == null ? new HashMap<K, V>() : new HashMap<K, V>(map);
    }

    public Map<K, V> getMap() {
        return map;
    }
}
