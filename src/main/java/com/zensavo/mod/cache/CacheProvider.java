package com.zensavo.mod.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.cache.contract.CacheObject;
import com.zensavo.mod.cache.contract.DataProviderCallback;
import com.zensavo.mod.cache.contract.Fetcher;
import com.zensavo.mod.cache.contract.Persistor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads objects through a persistor (the store) and a fetcher (the server) under the cache policy
 * named by each call. A fetched object is stamped with the policy and the date, the policy's oldest
 * objects are trimmed to make room for it, and it is saved.
 *
 * @param <Q> the query of an object
 * @param <E> the error given to the callbacks
 */
public class CacheProvider<Q, E> {

    private final Persistor<Q, E> mPersistor;
    private final Fetcher<Q, E> mFetcher;
    private final Map<String, CachePolicy> mPolicies = new HashMap<>();

    public CacheProvider(@NonNull Persistor<Q, E> persistor, @NonNull Fetcher<Q, E> fetcher) {
        mPersistor = persistor;
        mFetcher = fetcher;
    }

    public void addCachePolicy(@NonNull CachePolicy policy) {
        mPolicies.put(policy.getIdentifier(), policy);
    }

    /**
     * Serves the stored object while it is fresh, else fetches it; when the fetch fails, a stored
     * object still valid is served.
     */
    public void get(@NonNull String policyIdentifier, @NonNull final Q query, @NonNull final DataProviderCallback<E> callback) {
        final CachePolicy policy = mPolicies.get(policyIdentifier);
        if (policy == null) {
            throw new IllegalArgumentException("No cache policy " + policyIdentifier);
        }
        mPersistor.get(query, new DataProviderCallback<E>() {
            @Override
            public void onSuccess(@Nullable CacheObject stored) {
                long age = stored == null || stored.getCacheDate() == null ? Long.MAX_VALUE
                        : System.currentTimeMillis() - stored.getCacheDate().getTime();
                if (age < policy.getRefreshDurationMs()) {
                    callback.onSuccess(stored);
                } else {
                    fetch(policy, query, age < policy.getValidityDurationMs() ? stored : null, callback);
                }
            }

            @Override
            public void onFail(@NonNull E error) {
                fetch(policy, query, null, callback);
            }
        });
    }

    /**
     * Moves a stored object under another policy, trimming that policy first.
     */
    public void setCachePolicyForObject(@NonNull CacheObject object, @NonNull CachePolicy policy) {
        object.setCachePolicyIdentifier(policy.getIdentifier());
        mPersistor.trimCache(policy);
        mPersistor.save(object, null);
    }

    private void fetch(final CachePolicy policy, Q query, @Nullable final CacheObject stillValid, final DataProviderCallback<E> callback) {
        mFetcher.get(query, new DataProviderCallback<E>() {
            @Override
            public void onSuccess(@Nullable CacheObject fetched) {
                fetched.setCachePolicyIdentifier(policy.getIdentifier());
                fetched.setCacheDate(new Date());
                mPersistor.trimCache(policy);
                mPersistor.save(fetched, null);
                callback.onSuccess(fetched);
            }

            @Override
            public void onFail(@NonNull E error) {
                if (stillValid != null) {
                    callback.onSuccess(stillValid);
                } else {
                    callback.onFail(error);
                }
            }
        });
    }
}
