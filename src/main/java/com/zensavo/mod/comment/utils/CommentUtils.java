package com.zensavo.mod.comment.utils;

import android.content.Context;

import com.zensavo.mod.comment.R;

/**
 * Helpers of the comment screens.
 */
public final class CommentUtils {

    private CommentUtils() {
    }

    /**
     * The rating read out of 5, or the no-rating text for 0 or less.
     */
    public static String getRatingForAccessibility(Context context, float rating) {
        if (rating <= 0) {
            return context.getString(R.string.comment_accessibility_rating_none);
        }
        return context.getString(R.string.comment_accessibility_rating, Math.min(rating, 5), 5);
    }
}
