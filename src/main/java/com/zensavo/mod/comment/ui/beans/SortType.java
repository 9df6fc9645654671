package com.zensavo.mod.comment.ui.beans;

/**
 * Order of the comment list: as the server gives it, or newest first.
 */
public enum SortType {
    NONE, DATE
}
