package com.zensavo.mod.cache.contract;

/**
 * Answer of a whole-cache operation of a persistor (Persistor.clearCache); the persistors call none
 * of its methods yet.
 */
public interface CacheProviderCallback<E> {
}
