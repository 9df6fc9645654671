package com.zensavo.mod.cache;

/**
 * A rule by which the cache keeps objects: at most maxElement objects; an object younger than the
 * refresh duration is served as stored, an older one is fetched again, and while it is younger than
 * the validity duration it is still served when the fetch fails.
 */
public class CachePolicy {

    private final String mIdentifier;
    private final int mMaxElement;
    private final long mRefreshDurationMs;
    private final long mValidityDurationMs;

    public CachePolicy(String identifier, int maxElement, long refreshDurationMs, long validityDurationMs) {
        mIdentifier = identifier;
        mMaxElement = maxElement;
        mRefreshDurationMs = refreshDurationMs;
        mValidityDurationMs = validityDurationMs;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public int getMaxElement() {
        return mMaxElement;
    }

    public long getRefreshDurationMs() {
        return mRefreshDurationMs;
    }

    public long getValidityDurationMs() {
        return mValidityDurationMs;
    }
}
