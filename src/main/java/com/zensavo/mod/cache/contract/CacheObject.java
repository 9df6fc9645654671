package com.zensavo.mod.cache.contract;

import java.util.Date;

/**
 * An object that the cache keeps: the policy that keeps it and the date it was fetched.
 */
public interface CacheObject {
    String getCachePolicyIdentifier();

    void setCachePolicyIdentifier(String cachePolicyIdentifier);

    Date getCacheDate();

    void setCacheDate(Date cacheDate);
}
