package com.zensavo.mod.cache.contract;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Answer of a persistor or a fetcher; a persistor answers null when it holds no such object.
 */
public interface DataProviderCallback<E> {
    void onSuccess(@Nullable CacheObject object);

    void onFail(@NonNull E error);
}
