/*
 * An LRU map: with size 2, putting a, putting b, getting a and then putting c drops b.
 */
package com.bugtags.library.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the most recently used entries, at most the given number. */
public class MemoryCache {
    private final Map<Object, Object> map;

    public MemoryCache(final int size) {
        // The true flag orders entries by access, so get() moves an entry to the end. The methods
        // are synchronized because even get() reorders the map.
        map = new LinkedHashMap<Object, Object>(size, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > size;
            }
        };
    }

    public synchronized Object get(Object key) {
        return map.get(key);
    }

    public synchronized void put(Object key, Object value) {
        map.put(key, value);
    }
}
