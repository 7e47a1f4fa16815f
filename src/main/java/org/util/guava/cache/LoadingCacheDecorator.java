/*
 * Base for caches that change part of a Guava LoadingCache's behaviour: subclasses override single
 * methods, and every other call reaches the wrapped cache through delegate().
 */
package org.util.guava.cache;

import com.google.common.cache.ForwardingLoadingCache;
import com.google.common.cache.LoadingCache;

/**
 * Forwards every call to the decorated cache.
 */
public class LoadingCacheDecorator<K, V> extends ForwardingLoadingCache<K, V> {
    private final LoadingCache<K, V> loadingCache;

    public LoadingCacheDecorator(LoadingCache<K, V> loadingCache) {
        this.loadingCache = loadingCache;
    }

    @Override
    protected LoadingCache<K, V> delegate() {
        return loadingCache;
    }
}
