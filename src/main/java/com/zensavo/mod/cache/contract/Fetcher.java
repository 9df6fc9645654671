package com.zensavo.mod.cache.contract;

/**
 * Gets an object from its source (the server).
 */
public interface Fetcher<Q, E> {
    void get(Q query, DataProviderCallback<E> callback);
}
