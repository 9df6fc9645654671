package com.zensavo.mod.comment.api.beans;

/**
 * Paging information of a comment list.
 */
public class Page {

    private long totalElements;

    /**
     * Number of comments over all pages.
     */
    public long getTotalElements() {
        return totalElements;
    }
}
