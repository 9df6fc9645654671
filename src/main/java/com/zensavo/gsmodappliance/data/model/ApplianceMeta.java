/*
 * Paging metadata stored in Realm and filled by Gson from JSON keys named by the public constants.
 * Each setter returns the same instance so calls can be chained, and each getter returns its field
 * unchanged.
 */
package com.zensavo.gsmodappliance.data.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ApplianceMeta extends RealmObject {

    public static final String IS_ANONYMOUS = "is_anonymous";
    public static final String LATEST = "latest";
    public static final String LIMIT = "limit";
    public static final String OFFSET = "offset";
    public static final String PAGE = "page";
    public static final String PAGES = "pages";
    public static final String TOTAL_COUNT = "total_count";

    /**
     * Gson maps the key is_anonymous to this field, while the accessors drop the is prefix and are
     * named getAnonymous and setAnonymous.
     */
    @SerializedName(IS_ANONYMOUS)
    private boolean isAnonymous;

    @SerializedName(LATEST)
    private int latest;

    @SerializedName(LIMIT)
    private int limit;

    @SerializedName(OFFSET)
    private int offset;

    @SerializedName(PAGE)
    private int page;

    @SerializedName(PAGES)
    private int pages;

    @SerializedName(TOTAL_COUNT)
    private int totalCount;

    public boolean getAnonymous() {
        return isAnonymous;
    }

    /**
     * Like every setter here, it returns this so a whole instance can be built in one chained
     * expression.
     */
    public ApplianceMeta setAnonymous(final boolean anonymous) {
        isAnonymous = anonymous;
        return this;
    }

    public int getLatest() {
        return latest;
    }

    public ApplianceMeta setLatest(final int latest) {
        this.latest = latest;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public ApplianceMeta setLimit(final int limit) {
        this.limit = limit;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ApplianceMeta setOffset(final int offset) {
        this.offset = offset;
        return this;
    }

    public int getPage() {
        return page;
    }

    public ApplianceMeta setPage(final int page) {
        this.page = page;
        return this;
    }

    public int getPages() {
        return pages;
    }

    public ApplianceMeta setPages(final int pages) {
        this.pages = pages;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The total count is stored as an int, so counts above Integer.MAX_VALUE cannot be
     * represented.
     */
    public ApplianceMeta setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
        return this;
    }
}
