package com.zensavo.modrecipes.cache;

/**
 * EMPTY_RESULT: the server answered without a recipe; PLACEHOLDER: any other failure.
 */
public enum RecipeCacheErrorType {
    PLACEHOLDER,
    EMPTY_RESULT
}
