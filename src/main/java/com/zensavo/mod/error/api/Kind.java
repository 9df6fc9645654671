package com.zensavo.mod.error.api;

/**
 * What failed: the server answered with an error (DCP), or no answer came (NETWORK).
 */
public enum Kind {
    DCP,
    NETWORK
}
