package com.zensavo.mod.user.helpers;

import android.text.SpannableStringBuilder;

/**
 * String helpers of the module.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true for null and for "".
     */
    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    /**
     * Puts each argument in place of its "%s" (or "%1$s", "%2$s"...) in the format, keeping the
     * spans of the arguments, which String.format would drop.
     */
    public static CharSequence format(String format, CharSequence... args) {
        SpannableStringBuilder result = new SpannableStringBuilder(format);
        for (int i = 0; i < args.length; i++) {
            for (String placeholder : new String[]{"%" + (i + 1) + "$s", "%s"}) {
                int start = result.toString().indexOf(placeholder);
                if (start >= 0) {
                    result.replace(start, start + placeholder.length(), args[i]);
                    break;
                }
            }
        }
        return result;
    }
}
