package com.lanmenex.library.entity;

import java.io.Serializable;

/**
 * One entry of a Cache: wraps the cached value.
 */
public class CacheObject<V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final V data;

    public CacheObject(V data) {
        this.data = data;
    }

    public V getData() {
        return data;
    }
}
