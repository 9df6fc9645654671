package com.zensavo.mod.cache.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.cache.CachePolicy;

/**
 * Keeps the objects of the cache (the store).
 */
public interface Persistor<Q, E> {
    void get(@NonNull Q query, @Nullable DataProviderCallback<E> callback);

    void save(@NonNull CacheObject object, @Nullable DataProviderCallback<E> callback);

    void clearCache(@NonNull CachePolicy policy, @Nullable CacheProviderCallback<E> callback);

    /**
     * Deletes the oldest objects of the policy, so that one more fits under its maximum.
     */
    void trimCache(@NonNull CachePolicy policy);
}
